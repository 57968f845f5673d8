/*
 * Shares a cached joke image with a caption. Clicks are debounced by 1.2 s using the host's
 * lastTime, which every listener on that host shares. On click it copies the bitmap cached under
 * the item's jokeId onto a taller ARGB_4444 canvas, writes the item text in yellow below it, saves
 * the result through the host, and opens a share chooser for the file. If the image is not cached
 * yet, it shows a loading toast instead.
 */
package com.google.joke.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;
import com.google.joke.util.DeviceUtil;

import java.io.File;

class ShareImageListener
  implements View.OnClickListener
{
  final JokePageHost host;
  private final arrayItem item;

  ShareImageListener(JokePageHost host, arrayItem item)
  {
    this.host = host;
    this.item = item;
  }

  @Override
  public void onClick(View view)
  {
    // Ignore clicks that come within 1.2 seconds of the last one
    if (System.currentTimeMillis() - this.host.lastTime > 1200L)
    {
      this.host.lastTime = System.currentTimeMillis();
      Bitmap image = this.host.cache.getBitmap("_img", this.item.jokeId);
      if (image != null)
      {
        // jokeId must contain '/'. The name keeps that slash, so ".../pics/a.jpg" gives "/a.jpg".
        String fileName = this.item.jokeId.substring(this.item.jokeId.lastIndexOf("/"));
        // Copy the image with a strip below it for the caption
        Bitmap captioned = Bitmap.createBitmap(image.getWidth(), 45 + image.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(captioned);
        canvas.drawBitmap(image, 0.0F, 0.0F, null);
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(16.0F);
        paint.setColor(Color.YELLOW);
        canvas.drawText(this.item.text + "  -  来自内涵笑话", 10.0F, 20 + image.getHeight(), paint);
        this.host.saveBitmap(fileName, captioned);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享主题");
        intent.putExtra(Intent.EXTRA_TEXT, "我看到一张图，很搞笑哦\n" + this.item.text);
        // This path is built separately from saveBitmap. It points at the saved image only if
        // saveBitmap writes to DeviceUtil.getStoragePath() + AppState.appDirName.
        String path = DeviceUtil.getStoragePath() + AppState.appDirName + "/" + fileName;
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.host.context.startActivity(Intent.createChooser(intent, "分享搞笑图片"));
        return;
      }
      Toast.makeText(this.host.context, "正在加载，请稍后...", Toast.LENGTH_SHORT).show();
    }
  }
}
