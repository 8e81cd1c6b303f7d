/*
 * Drives the particle wallpaper's render loop. A message with what 0 draws one frame through the
 * engine and, while the engine stays visible, posts the next message with zero delay, so frames
 * repeat as fast as the queue allows. Once the engine is hidden, or drawing throws one of the
 * caught errors, nothing is re-posted and drawing stops until message 0 is sent again.
 */
package com.lorvera.photobubblelivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

class WallpaperEngineHandler extends Handler
{
   final MyWallpaper.ParticleEngine engine;
   final MyWallpaper wallpaper;


   WallpaperEngineHandler(MyWallpaper.ParticleEngine engine, MyWallpaper wallpaper)
   {
      // Binds to the Looper of the constructing thread, so every frame is drawn on that thread.
      super();
      this.engine = engine;
      this.wallpaper = wallpaper;

   }

   public void handleMessage(Message msg)
   {
      // Messages with any other what value are ignored.
      if (msg.what == 0) {
         try {
            engine.drawFrame();
            if (engine.isVisible() )
            {
               // Queuing the next frame through engine.handler returns control to the looper
               // between frames instead of recursing into drawFrame.
               engine.handler.sendEmptyMessageDelayed(0, 0);
               return;
            }
         }
         catch (OutOfMemoryError e)
         {
            // Printed errors end the loop, because the re-post above was not reached.
            e.printStackTrace();
         }
         catch (ArrayIndexOutOfBoundsException e)
         {
            e.printStackTrace();
         }
         catch (ActivityNotFoundException e)
         {
            e.printStackTrace();
         }
         catch (Resources.NotFoundException e)
         {
            e.printStackTrace();
         }
         catch (NullPointerException e)
         {
            e.printStackTrace();
         }
         catch (StackOverflowError e)
         {
            e.printStackTrace();
         }
         catch (IllegalArgumentException e)
         {
            e.printStackTrace();
         }
      }
   }
}
