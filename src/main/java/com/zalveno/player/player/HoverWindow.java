/*
 * Adds a view to the WindowManager as a translucent application panel that takes neither focus nor
 * touches, placed by gravity and x/y offsets, and removes it again. The public show overloads fill
 * in defaults and call one private show that builds the LayoutParams.
 */
package com.zalveno.player.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

public class HoverWindow {

  /**
   * Throws AssertionError instead of returning null when the window service is absent.
   */
  private static WindowManager from(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(
        Context.WINDOW_SERVICE);
    if (null == windowManager) {
      throw new AssertionError("WindowManager not found.");
    }
    return windowManager;

  }

  public static void show(Context context, View decor, int gravity) {
    show(context, decor, gravity, 0, 0, LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
  }

  public static void show(Context context, View decor, int x, int y) {
    // With TOP|LEFT gravity, x and y are measured from the top-left corner.
    show(context, decor, Gravity.TOP | Gravity.LEFT, x, y,
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  public static void show(Context context, View decor, int x, int y, int w,
      int h) {
    show(context, decor, Gravity.TOP | Gravity.LEFT, x, y, w, h);
  }

  private static void show(Context context, View decor, int gravity, int x,
      int y, int w, int h) {
    WindowManager.LayoutParams p = new WindowManager.LayoutParams();
    p.gravity = gravity;
    p.x = x;
    p.y = y;
    p.width = w;
    p.height = h;
    p.format = PixelFormat.TRANSLUCENT;
    p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    p.token = null;
    p.windowAnimations = android.R.style.Animation_Dialog;
    from(context).addView(decor, p);
  }

  public static void hide(Context context, View decor) {
    if (null != decor) {
      try {
        // removeView throws IllegalArgumentException for a view that is not attached; ignoring it
        // lets hide be called twice.
        from(context).removeView(decor);
      } catch (IllegalArgumentException e) {

      }
    }
  }

}
