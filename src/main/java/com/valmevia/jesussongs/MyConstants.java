/*
 * Holds app-wide switches and fixed values read by other classes, including the click threshold
 * for interstitial loads and the audio extension that SongAdapter appends to each song asset name.
 */
package com.valmevia.jesussongs;

public class MyConstants {

    public static Boolean SHOW_INTERSTITIAL=true;
    public static Boolean SHOW_BANNER=true;


    public static boolean ENABLED_ONESIGNAL=true;

    public static final int KEY_EXIT=2;
    /**
     * Number of list clicks between interstitial load requests in SongAdapter; at 2, every second
     * click starts a load.
     */
    public static final int KEY_SONG_ADAPTER=2;


    public static final String MORE_APP_LINK ="https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    public static final String PRIVACY_POLICY="https://privacypolicy.example/jesus-songs-privacy-policy.html";
    public static final String MAIL="support@mail.example";
    public static final String FILE_TYPE=".mp3";
}
