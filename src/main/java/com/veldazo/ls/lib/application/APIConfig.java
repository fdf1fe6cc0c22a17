package com.veldazo.ls.lib.application;

/**
 * Backend addresses. Every base is a path under the setting "veldazo.backend" (a Java system
 * property, default http://127.0.0.1:8765), read once when the class loads.
 */
public class APIConfig {
    public static final String BACKEND = System.getProperty("veldazo.backend", "http://127.0.0.1:8765");

    public static String LS_API_URL = BACKEND + "/lsapi/api";
    public static String SAIL_API_URL = BACKEND + "/sail";
    public static String IDENTITY_URL = BACKEND + "/identity";
    public static String users = LS_API_URL + "/users";
    public static String students = LS_API_URL + "/students";
    public static String classes = LS_API_URL + "/classes";
    public static String stateUrl = LS_API_URL + "/users";
    // Callers cut "/api" and "/snb" out of it and may swap "lsapi" for "snbapi".
    public static String scheduledClasses = BACKEND + "/lsapi/snb/api/classes";
    public static String profileUrl = BACKEND + "/profile/api";
    public static String asrUrl = BACKEND + "/asr";
    public static String DSW_API_URL = BACKEND + "/dsw";
    public static String REPORTS_API_URL = BACKEND + "/reports";
    public static String CONFIG_API_URL = BACKEND + "/config";
    public static String CORE_COURSE_ASSET_URL = BACKEND + "/assets";
    public static String DSW_ASSET_URL = BACKEND + "/assets/dsw/";
    public static String CORE_COURSE_WEB_URL = BACKEND + "/web";
    // Joined to Constants.getBaseURL().
    public static String ssoUrl = "/sso";
    public static String practiceDictionaryUrl = BACKEND + "/dictionary/search?";
    public static String PRACTICE_DICTIONARY_API_KEY = "local";
    public static String needSupportLink = BACKEND + "/web/support";
    public static String notWallstreetStudent = BACKEND + "/web/join";

    public static String getCORE_COURSE_ASSET_URL() {
        return CORE_COURSE_ASSET_URL;
    }
}
