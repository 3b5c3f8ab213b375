/*
 * Draws a large bitmap by copying it into horizontal strips at most 1024 pixels tall and drawing
 * them stacked, so no single drawn bitmap exceeds that height. The constructor does all copying up
 * front, draw only blits the tiles, and recycleTiles frees them. The intrinsic size is that of the
 * source bitmap.
 */
package com.uc.videoflow.business.picview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.uc.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TiledBitmapDrawable extends Drawable
{
  Bitmap sourceBitmap;
  private int bitmapWidth;
  private int bitmapHeight;
  private int tileCount;
  private int tileHeight;
  private List tiles = new ArrayList();

  public TiledBitmapDrawable(Bitmap bitmap)
  {
    try
    {
      this.sourceBitmap = bitmap;
      this.bitmapWidth = bitmap.getWidth();
      this.bitmapHeight = bitmap.getHeight();
      this.tileHeight = 1024;
      // Ceiling division: a bitmap 2500 pixels tall gives (2500 + 1023) / 1024 = 3 tiles.
      this.tileCount = (this.bitmapHeight + this.tileHeight - 1) / this.tileHeight;
      // One buffer of width times 1024 ints, sized for a full tile, is reused for every strip.
      int[] pixels = new int[this.bitmapWidth * this.tileHeight];
      for (int i = 0; i < this.tileCount; i++)
      {
        int height;
        // Every tile is 1024 pixels tall except the last, which takes the remainder; for a height
        // of 2500 that gives 1024, 1024 and 452.
        if ((i + 1) * this.tileHeight < this.bitmapHeight)
          height = this.tileHeight;
        else
          height = this.bitmapHeight - i * this.tileHeight;
        // Tiles use RGB_565, which has no alpha channel, so any transparency in the source is not
        // copied.
        Bitmap tile = BitmapUtils.createBitmap(this.bitmapWidth, height, Bitmap.Config.RGB_565);
        if (tile == null)
        {
          // Tiles made so far are recycled before failing, so a failed construction does not hold
          // on to their memory.
          recycleTiles();
          throw new Exception("Get null native bitmap !");
        }
        bitmap.getPixels(pixels, 0, this.bitmapWidth, 0, i * this.tileHeight, this.bitmapWidth, height);
        tile.setPixels(pixels, 0, this.bitmapWidth, 0, 0, this.bitmapWidth, height);
        this.tiles.add(tile);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  @Override
  public final void draw(Canvas canvas)
  {
    for (int i = 0; i < this.tileCount; i++)
      canvas.drawBitmap((Bitmap)this.tiles.get(i), 0.0F, i * this.tileHeight, null);
  }

  @Override
  public final void setAlpha(int alpha)
  {
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter)
  {
  }

  @Override
  public final int getOpacity()
  {
    return -1;
  }

  @Override
  public final int getIntrinsicHeight()
  {
    return this.bitmapHeight;
  }

  @Override
  public final int getIntrinsicWidth()
  {
    return this.bitmapWidth;
  }

  public final void recycleTiles()
  {
    Iterator iterator = this.tiles.iterator();
    while (iterator.hasNext())
    {
      Bitmap tile = (Bitmap)iterator.next();
      if (tile != null)
        tile.recycle();
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
