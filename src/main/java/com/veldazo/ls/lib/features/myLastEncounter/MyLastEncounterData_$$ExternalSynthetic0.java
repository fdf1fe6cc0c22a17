/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldazo.ls.lib.features.myLastEncounter;

public class MyLastEncounterData_$$ExternalSynthetic0 {}
