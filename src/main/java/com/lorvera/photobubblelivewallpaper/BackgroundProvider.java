/*
 * Declares one ColorDrawable getter whose body throws NullPointerException when called.
 */
package com.lorvera.photobubblelivewallpaper;

import android.graphics.drawable.ColorDrawable;

public class BackgroundProvider
{ 

    public ColorDrawable getBackgroundDrawable()
  {

      throw null;
  }

}
