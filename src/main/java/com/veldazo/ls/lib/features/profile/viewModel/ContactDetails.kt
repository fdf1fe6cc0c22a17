/*
 * Holds a profile's optional contact fields and social network entries, each defaulting to null.
 */
package com.veldazo.ls.lib.features.profile.viewModel

data class ContactDetails(val email:String?=null,val mobile:String?=null, val homeTelephone:String?=null, val workTelephone:
String?=null, val preferContact:String?=null, val socialNetworks:ArrayList<Map<String, String>>?=null)
