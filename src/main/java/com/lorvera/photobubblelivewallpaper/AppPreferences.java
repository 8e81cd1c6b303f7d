/*
 * Holds one shared wrapper over the private "app_prefs" preferences file and stores the
 * "pref_app_rate" flag in it.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
  private static AppPreferences instance;
  private SharedPreferences prefs;

  private AppPreferences(Context context) {
    this.prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
  }
  
  public static AppPreferences getInstance(Context context) {
    // Only the first call's context opens the file. Contexts passed on later calls are ignored.
    if (instance == null)
      instance = new AppPreferences(context); 
    return instance;
  }
  
  public void setRateSaved(boolean rated) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putBoolean("pref_app_rate", rated);
    // commit() saves synchronously.
    editor.commit();
  }
}
