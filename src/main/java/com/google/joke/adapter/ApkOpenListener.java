package com.google.joke.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.joke.net.ServerEntry;
import com.google.joke.service.DolAppService;
import com.google.joke.util.AppState;
import com.welcome.DownloadRequest;
import com.welcome.WelcomeUtils;

import java.io.File;
import java.io.IOException;

/**
 * Click handler for an app entry that either installs its APK from local storage or queues a
 * single download of it.
 */
class ApkOpenListener
  implements View.OnClickListener
{
  private final String apkUrl;
  private final String fileName;
  final JokePageHost host;
  private final int position;

  ApkOpenListener(JokePageHost host, String fileName, int position, String apkUrl)
  {
    this.host = host;
    this.fileName = fileName;
    this.position = position;
    this.apkUrl = apkUrl;
  }

  @Override
  public void onClick(View view)
  {
    // Install the APK if it is already on disk, otherwise start a download when none is running
    File apkDir = new File(WelcomeUtils.storageDir + "apk/");
    File apkFile = new File(WelcomeUtils.storageDir + "apk/" + this.fileName);
    // The canonical-path check keeps a file name containing ".." or separators from reaching
    // outside the apk directory; such clicks are ignored.
    if (!isInsideDir(apkDir, apkFile))
    {
      return;
    }
    if (apkFile.exists())
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
      this.host.context.startActivity(intent);
      return;
    }
    // Only one download may be pending at a time, so a click while one is queued does nothing
    // here; a failed one (state -1) is no longer pending.
    if (AppState.apkDownload == null || AppState.apkDownload.state == -1)
    {
      Intent intent = new Intent(this.host.context, DolAppService.class);
      this.host.context.startService(intent);
      DownloadRequest request = new DownloadRequest();
      // The priority comes from the cached entry at this position, so position must still index
      // AppState.promotedApps.
      request.priority = ((ServerEntry)AppState.promotedApps.get(this.position)).getNumber();
      request.fileName = this.fileName;
      request.url = this.apkUrl;
      request.handler = this.host.handler;
      AppState.apkDownload = request;
      AppState.apkDownloadName = this.fileName;
    }
  }

  /**
   * Returns true only when the file's canonical path starts with the directory's canonical path
   * plus a separator; an IOException counts as outside.
   */
  private static boolean isInsideDir(File dir, File file)
  {
    try
    {
      // The trailing separator stops a sibling such as "apk2/x" from matching "apk".
      String dirPath = dir.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(dirPath);
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
