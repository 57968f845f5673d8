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
  private final String appName;
  private final String fileName;
  final JokePageHost host;
  private final int position;

  ApkOpenListener(JokePageHost paramJokePageHost, String paramString1, int paramInt, String paramString2)
  {
    this.host = paramJokePageHost;
    this.fileName = paramString1;
    this.position = paramInt;
    this.appName = paramString2;
  }

  @Override
  public void onClick(View paramView)
  {
    // Install the APK if it is already on disk, otherwise start a download when none is running
    File localDir = new File(WelcomeUtils.storageDir + "apk/");
    File localFile = new File(WelcomeUtils.storageDir + "apk/" + this.fileName);
    // The canonical-path check keeps a file name containing ".." or separators from reaching
    // outside the apk directory; such clicks are ignored.
    if (!isInsideDir(localDir, localFile))
    {
      return;
    }
    if (localFile.exists())
    {
      Intent localIntent = new Intent("android.intent.action.VIEW");
      localIntent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
      this.host.instance.startActivity(localIntent);
      return;
    }
    // Only one download may be pending at a time, so a click while one is queued does nothing
    // here; a failed one (state -1) is no longer pending.
    if (AppState.apkDownload == null || AppState.apkDownload.state == -1)
    {
      Intent localIntent = new Intent(this.host.instance, DolAppService.class);
      this.host.instance.startService(localIntent);
      DownloadRequest localDownloadRequest = new DownloadRequest();
      // The priority comes from the cached entry at this position, so position must still index
      // AppState.promotedApps.
      localDownloadRequest.priority = ((ServerEntry)AppState.promotedApps.get(this.position)).getNumber();
      localDownloadRequest.fileName = this.fileName;
      // The fourth constructor argument is passed through as the download URL.
      localDownloadRequest.url = this.appName;
      localDownloadRequest.handler = this.host.handler;
      AppState.apkDownload = localDownloadRequest;
      AppState.apkDownloadName = this.fileName;
    }
  }

  /**
   * Returns true only when the file's canonical path starts with the directory's canonical path
   * plus a separator; an IOException counts as outside.
   */
  private static boolean isInsideDir(File paramDir, File paramFile)
  {
    try
    {
      // The trailing separator stops a sibling such as "apk2/x" from matching "apk".
      String str = paramDir.getCanonicalPath() + File.separator;
      return paramFile.getCanonicalPath().startsWith(str);
    }
    catch (IOException localIOException)
    {
      return false;
    }
  }
}
