package com.veldazo.sdk.utils;

/**
 * Shared flags and strings. Java, so the flags serve both as properties and through their
 * setters.
 */
public final class Constants {

    public static final String nbspTag = "&nbsp;";

    /** Set by ResultActivity's finish button; the interaction behind it finishes on resume. */
    public static boolean finishInteraction = false;

    /** Set by ResultActivity's retry buttons; the interaction behind it starts again on resume. */
    public static boolean fromDoOver = false;

    public static void setFinishInteraction(boolean finishInteraction) {
        Constants.finishInteraction = finishInteraction;
    }

    public static void setFromDoOver(boolean fromDoOver) {
        Constants.fromDoOver = fromDoOver;
    }
}
