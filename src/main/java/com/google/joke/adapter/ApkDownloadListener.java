/*
 * Handles a click on a promoted app's download button. It resolves the APK path under
 * WelcomeUtils.storageDir + "apk/" and hands an existing file to the package installer. Otherwise
 * it starts DolAppService and records a new DownloadRequest in the shared AppState slot.
 * AppState.apkDownload holds one request at a time, so while one is pending, further clicks only
 * show a toast. The toast tells the user whether the pending download is this file or another one.
 */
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

class ApkDownloadListener
  implements View.OnClickListener
{
  private final String apkUrl;
  private final String fileName;
  final JokePageHost host;
  private final int position;

  ApkDownloadListener(JokePageHost host, String fileName, int position, String apkUrl)
  {
    this.host = host;
    this.fileName = fileName;
    this.position = position;
    this.apkUrl = apkUrl;
  }

  @Override
  public void onClick(View view)
  {
    // Install the APK if it is already on disk, otherwise start a download or report the running one
    File apkDir = new File(WelcomeUtils.storageDir + "apk/");
    File apkFile = new File(WelcomeUtils.storageDir + "apk/" + this.fileName);
    // A fileName such as "../x.apk" resolves outside the apk directory, so the click is dropped
    // without any feedback. A failure to resolve the canonical paths drops it the same way.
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
    // A null apkDownload means no download is pending, and a failed one (state -1) is kept only
    // for its row's label, so this request becomes the single active one.
    if (AppState.apkDownload == null || AppState.apkDownload.state == -1)
    {
      Intent intent = new Intent(this.host.context, DolAppService.class);
      this.host.context.startService(intent);
      DownloadRequest request = new DownloadRequest();
      // position must still be a valid index into AppState.promotedApps, because that entry's
      // number becomes the request priority.
      request.priority = ((ServerEntry)AppState.promotedApps.get(this.position)).getNumber();
      request.fileName = this.fileName;
      request.url = this.apkUrl;
      request.handler = this.host.handler;
      AppState.apkDownload = request;
      AppState.apkDownloadName = this.fileName;
      return;
    }
    if (AppState.apkDownload.fileName.equals(this.fileName))
    {
      Toast.makeText(this.host.context, "正在下载中，请稍候！", Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(this.host.context, "下载任务未完成，请稍候下载！", Toast.LENGTH_SHORT).show();
  }

  /**
   * The trailing separator keeps a sibling folder such as "apk2/" from passing a prefix test meant
   * for "apk/".
   */
  private static boolean isInsideDir(File dir, File file)
  {
    try
    {
      String dirPath = dir.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(dirPath);
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
