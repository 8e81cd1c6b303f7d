/*
 * Holds app-wide static values: the asset font file name, store links for the app and its
 * developer page, a share message, and a static reference to an Activity.
 */
package com.lorvera.photobubblelivewallpaper;

public class AppConstants {
    public static String fontFileName = "font3.ttf";
    public static android.app.Activity user_page;

    protected static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    protected static String appUrl = "https://play.google.com/store/apps/details?id=com.lorvera.photobubblelivewallpaper";


    protected static String shareMessage = "Hey! Check Out Photo Bubble Live Wallpaper; Add elegance to your mobile with cheerful bubbles of your photos, and fantastic backgrounds.";

}
