package com.google.joke.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.joke.net.ServerEntry;
import com.google.joke.service.DolAppService;
import com.google.joke.util.AppState;
import com.welcome.DownloadRequest;
import com.welcome.WelcomeUtils;

import java.io.File;
import java.io.IOException;

/**
 * Same flow as the open listener, but also tells the user why a click did not start a download.
 */
class ApkDownloadListener
  implements View.OnClickListener
{
  private final String appName;
  private final String fileName;
  final JokePageHost host;
  private final int position;

  ApkDownloadListener(JokePageHost paramJokePageHost, String paramString1, int paramInt, String paramString2)
  {
    this.host = paramJokePageHost;
    this.fileName = paramString1;
    this.position = paramInt;
    this.appName = paramString2;
  }

  @Override
  public void onClick(View paramView)
  {
    // Install the APK if it is already on disk, otherwise start a download or report the running one
    File localDir = new File(WelcomeUtils.storageDir + "apk/");
    File localFile = new File(WelcomeUtils.storageDir + "apk/" + this.fileName);
    // Rejects file names that resolve outside the apk directory, for example through "..".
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
    // A null apkDownload means no download is pending, and a failed one (state -1) is kept only
    // for its row's label, so this request becomes the single active one.
    if (AppState.apkDownload == null || AppState.apkDownload.state == -1)
    {
      Intent localIntent = new Intent(this.host.instance, DolAppService.class);
      this.host.instance.startService(localIntent);
      DownloadRequest localDownloadRequest = new DownloadRequest();
      localDownloadRequest.priority = ((ServerEntry)AppState.promotedApps.get(this.position)).getNumber();
      localDownloadRequest.fileName = this.fileName;
      localDownloadRequest.url = this.appName;
      localDownloadRequest.handler = this.host.handler;
      AppState.apkDownload = localDownloadRequest;
      AppState.apkDownloadName = this.fileName;
      // Returning here keeps the toasts below from showing for the download just queued.
      return;
    }
    // The pending download is this same file, so the user is asked to wait for it.
    if (AppState.apkDownload.fileName.equals(this.fileName))
    {
      Toast.makeText(this.host.instance, "正在下载中，请稍候！", 0).show();
      return;
    }
    // Another file is downloading, and only one download runs at a time.
    Toast.makeText(this.host.instance, "下载任务未完成，请稍候下载！", 0).show();
  }

  /**
   * Canonical paths resolve ".." and links before the prefix test; failure to resolve counts as
   * outside.
   */
  private static boolean isInsideDir(File paramDir, File paramFile)
  {
    try
    {
      String str = paramDir.getCanonicalPath() + File.separator;
      return paramFile.getCanonicalPath().startsWith(str);
    }
    catch (IOException localIOException)
    {
      return false;
    }
  }
}
