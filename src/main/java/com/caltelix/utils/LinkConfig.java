/*
 * Holds mutable static API settings and builds endpoint URLs from BASE_URL plus the version and ID
 * passed in.
 */
package com.caltelix.utils;

public class LinkConfig {

    public static String BASE_URL = "http://broadcasters.example/";
    public static String BROADCASTER_VERSION = "v1";
    public static String BROADCASTER_ID = "5";
    public static String SERVICES_URL = "api/v1/broadcasters/5/services";
    public static boolean IS_IN_DEVELOPMENT = true;

    public static String getBroadcasterDataUrl(String version, String broadcasterID){
        // For "v1" and "5" this gives BASE_URL followed by
        // "api/v1/broadcasters/5/data?platform=android".
        return BASE_URL+"api/"+version+"/broadcasters/"+broadcasterID+"/data?platform=android";
    }

    public static String getBroadcasterApiSources(String version, String broadcasterID){
        return BASE_URL+"api/"+version+"/broadcasters/"+broadcasterID+"/newsappapisources";
    }

}
