/*
 * Holds the server base addresses and download pages as public static fields that code reads at
 * call time, as ShareHandler does when it appends User/SharedForIntegral to apiBaseUrl.
 */
package com.bribetec.view.util;

public class ServerUrls {
    /**
     * Ends with a slash, so request paths are appended without one.
     */
    public static String apiBaseUrl = "http://203.0.113.1:9874/";
    public static String backupApiBaseUrl = "http://203.0.113.2:9874/";
    public static String appDownloadUrl = "http://www.demoapp.example/download/demoapp_android.apk";
    public static String skinDownloadUrl = "http://www.demoapp.example/download/demoapp_skin_new.apk";
    public static String mobileSiteUrl = "http://m.demoapp.example/";
    public static String aboutPayUrl = "http://m.demoapp.example/other/about_pay.html";
}
