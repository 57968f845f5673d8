package com.google.joke.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import com.google.joke.item.arrayItem;
import com.google.joke.util.AppState;
import com.google.joke.util.DeviceUtil;

import java.io.File;

/**
 * Shares a cached image with its caption drawn beneath it through the system chooser.
 */
class ShareImageListener
  implements View.OnClickListener
{
  final JokePageHost host;
  private final arrayItem item;

  ShareImageListener(JokePageHost paramJokePageHost, arrayItem paramarrayItem)
  {
    this.host = paramJokePageHost;
    this.item = paramarrayItem;
  }

  @Override
  public void onClick(View paramView)
  {
    // Ignore clicks that come within 1.2 seconds of the last one
    if (System.currentTimeMillis() - this.host.lastTime > 1200L)
    {
      this.host.lastTime = System.currentTimeMillis();
      // Only images already in the cache can be shared; otherwise a loading toast is shown.
      Bitmap localBitmap = this.host.cache.getBitmap("_img", this.item.jokeId);
      if (localBitmap != null)
      {
        // The file name keeps its leading "/", for example "/a.jpg" from ".../img/a.jpg"; a URL
        // without "/" would throw here.
        String str1 = this.item.jokeId.substring(this.item.jokeId.lastIndexOf("/"));
        // Copy the image with a strip below it for the caption
        Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap.getWidth(), 45 + localBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas localCanvas = new Canvas(localBitmap2);
        localCanvas.drawBitmap(localBitmap, 0.0F, 0.0F, null);
        TextPaint localTextPaint = new TextPaint();
        localTextPaint.setAntiAlias(true);
        localTextPaint.setTextSize(16.0F);
        // -256 is 0xFFFFFF00, opaque yellow.
        localTextPaint.setColor(-256);
        localCanvas.drawText(String.valueOf(this.item.text) + "  -  来自内涵笑话", 10.0F, 20 + localBitmap.getHeight(), localTextPaint);
        this.host.saveBitmap(str1, localBitmap2);
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setType("image/*");
        localIntent.putExtra("android.intent.extra.SUBJECT", "分享主题");
        localIntent.putExtra("android.intent.extra.TEXT", "我看到一张图，很搞笑哦\n" + this.item.text);
        // This path must match where saveBitmap writes, so the stream points at the captioned
        // copy.
        String str2 = DeviceUtil.getStoragePath() + AppState.appDirName + "/" + str1;
        localIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(str2)));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        localIntent.setFlags(268435456);
        this.host.instance.startActivity(Intent.createChooser(localIntent, "分享搞笑图片"));
        return;
      }
      Toast.makeText(this.host.instance, "正在加载，请稍后...", 0).show();
    }
  }
}
