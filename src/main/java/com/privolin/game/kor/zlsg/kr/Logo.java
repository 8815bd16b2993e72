/*
 * Launch screen that makes sure the game's expansion (OBB) file is present before opening the main
 * Q2 activity. When the IS_OBB property is "1", onCreate builds the expected OBB path, hands it to
 * Cocos2dxHelper and QTZLib, and checks that the file exists with the size in OBB_SIZE. If it
 * does, or OBB is off, a three-second timer opens Q2; otherwise the download service is started
 * and a client stub is connected in onResume and disconnected in onStop. Service callbacks then
 * drive the progress views, and a completed download opens the file and Q2 at once.
 */
package com.privolin.game.kor.zlsg.kr;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.expansion.QTZDownloaderService;
import com.appsflyer.AppsFlyerLib;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.privolin.game.lib.QTZLib;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Logo extends Activity implements IDownloaderClient {
  private ProgressBar pbDownload;
  private TextView tvPercent;
  private TextView tvSpeed;

  private CountDownTimer cdt;
  private String obbPath;
  
  private IDownloaderService mRemoteService;
  private IStub mDownloaderClientStub;

  /**
   * True only when a file with the generated name and exactly the OBB_SIZE byte count is found.
   */
  private boolean expansionFilesDelivered() {
    String fileName = genObbFileName();
    long fileSize = Long
        .parseLong(Cocos2dxHelper.getProperty("OBB_SIZE"));

    return Helpers.doesFileExist(this, fileName, fileSize, false);
  }

  private String genObbFileName() {
    String packageName = getPackageName();
    // If the package lookup fails this is -1, giving a name such as main.-1.<package>.obb.
    int versionCode = getVersionCode();
    // Example: version 12 of com.privolin.game.kor.zlsg.kr gives
    // main.12.com.privolin.game.kor.zlsg.kr.obb.
    return String.format("main.%d.%s.obb", versionCode, packageName);
  }

  private int getVersionCode() {
    int versionCode = -1;
    try {
      versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Cancelling keeps a pending timer from opening Q2 after the screen is left; finishing means
    // this screen is not resumed later.
    if (cdt != null)
      cdt.cancel();
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Cocos2dxHelper.setContext(this);
    QTZDownloaderService.BASE64_PUBLIC_KEY = Cocos2dxHelper.getProperty("GOOGLE_PUBLIC_KEY");
    String strObb = Cocos2dxHelper.getProperty("IS_OBB");
    // Any value other than exactly "1", including a missing one, turns off both the OBB path setup
    // and the download.
    boolean isObb = strObb != null && strObb.equals("1");

    if (isObb) {
      String externStorage = Environment.getExternalStorageDirectory().toString();
      String fileName = genObbFileName();
      String path = String.format("%s/Android/obb/%s", externStorage, getPackageName());
      // With storage at /storage/emulated/0 this gives
      // /storage/emulated/0/Android/obb/<package>/main.<version>.<package>.obb.
      path = String.format("%s/%s", path, fileName);
      Cocos2dxHelper.setObbPath(path);
      // Opening here makes an OBB already on disk usable at once; if it is absent the open fails
      // quietly and is tried again on STATE_COMPLETED.
      QTZLib.setObbResourceFile(path);
      obbPath = path;
    }

    super.onCreate(savedInstanceState);

    setContentView(R.layout.q2_logo);

    pbDownload = (ProgressBar) findViewById(R.id.progressBar1);
    tvPercent = (TextView) findViewById(R.id.textView1);
    tvSpeed = (TextView) findViewById(R.id.textView2);
    this.setShowDownloadInfo(View.INVISIBLE);

    AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_KEY");
    AppsFlyerLib.sendTracking(this.getApplicationContext());

    if (!isObb || expansionFilesDelivered()) {
      startApp();
      return;
    }

    // Used by the download notification, so tapping it brings this screen back.
    Intent notifierIntent = new Intent(this, getClass());
    notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    PendingIntent pendingIntent = PendingIntent.getActivity(
        this,
        0,
        notifierIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    try {
      int startResult = DownloaderClientMarshaller
          .startDownloadServiceIfRequired(this,
              pendingIntent, QTZDownloaderService.class);

      // The stub exists only when the service reports a download is needed; onResume then connects
      // it and onServiceConnected registers it with the service.
      if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
        // The DownloaderService has started downloading the files,
        // display progress
        mDownloaderClientStub = DownloaderClientMarshaller
            .CreateStub(this, QTZDownloaderService.class);
        return;
      }// If the download wasn't necessary, fall through to start the app
    } catch (PackageManager.NameNotFoundException e) {
      // If the package cannot be resolved, the app starts as if no download were needed.
      e.printStackTrace();
    }
    startApp();
  }

  private void startApp() {
    // Waits 3000 ms with 1000 ms ticks that do nothing, then opens Q2; the handle is kept so
    // onPause can cancel it.
    cdt = new CountDownTimer(3000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
      }

      @Override
      public void onFinish() {
        doStartApp();
      }
    }.start();
  }
  
  private void doStartApp() {
    // Reached from the timer or directly on STATE_COMPLETED; finishing keeps Logo out of the back
    // stack behind Q2.
    Intent intent = new Intent(Logo.this, Q2.class);
    startActivity(intent);
    overridePendingTransition(R.anim.q2_fade_in, R.anim.q2_fade_out);
    finish();
  }

  private void setShowDownloadInfo(int visible) {
    pbDownload.setVisibility(visible);
    tvSpeed.setVisibility(visible);
    tvPercent.setVisibility(visible);
  }

  @Override
  protected void onResume() {
    // Null when no download was started, in which case connecting and disconnecting are skipped.
    if (null != mDownloaderClientStub) {
      mDownloaderClientStub.connect(this);
    }
    super.onResume();
  }

  @Override
  protected void onStop() {
    if (null != mDownloaderClientStub) {
      mDownloaderClientStub.disconnect(this);
    }
    super.onStop();
  }

  @Override
  public void onServiceConnected(Messenger m) {
    // The proxy carries calls to the service; sending it the stub's messenger tells the service
    // where to deliver state and progress updates.
    mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
    mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
  }

  @Override
  public void onDownloadStateChanged(int newState) {
    Log.i("cocos2d", String.valueOf(newState));
    Log.i("cocos2d", getResources().getString(
        Helpers.getDownloaderStringResourceIDFromState(newState)));

    String stateText = getResources().getString(
        Helpers.getDownloaderStringResourceIDFromState(newState));

    boolean indeterminate;
    boolean showProgress = false;

    // showProgress picks VISIBLE or GONE for all three download views and indeterminate sets the
    // bar's mode; states that leave showProgress false hide the views.
    switch (newState) {
    case IDownloaderClient.STATE_IDLE:
      indeterminate = true;
      break;
    case IDownloaderClient.STATE_COMPLETED:
      // Opens the downloaded file, then switches to the main activity at once, without the splash delay.
      QTZLib.setObbResourceFile(obbPath);
      this.doStartApp();
      // Returns before the view update below, since the activity is finishing.
      return;
    case IDownloaderClient.STATE_FETCHING_URL:
    case IDownloaderClient.STATE_CONNECTING:
      indeterminate = true;
      showProgress = true;
      tvSpeed.setText(stateText);
      tvPercent.setText("");
      break;
    case IDownloaderClient.STATE_DOWNLOADING:
      indeterminate = false;
      showProgress = true;
      break;

    case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
    case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
    case IDownloaderClient.STATE_FAILED_CANCELED:
    case IDownloaderClient.STATE_FAILED:
    case IDownloaderClient.STATE_FAILED_FETCHING_URL:
    case IDownloaderClient.STATE_FAILED_UNLICENSED:
      showProgress = false;
      indeterminate = false;
      // Paused-for-cellular and failure states hide the views and show the state text in a long
      // toast.
      Toast.makeText(this, stateText, Toast.LENGTH_LONG).show();
      break;
    case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
      indeterminate = false;
      tvSpeed.setText(stateText);
      break;

    case IDownloaderClient.STATE_PAUSED_ROAMING:
    case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
      indeterminate = false;
      tvSpeed.setText(stateText);
      break;
    default:
      indeterminate = true;
      showProgress = true;

    }

    this.setShowDownloadInfo(showProgress ? View.VISIBLE : View.GONE);
    pbDownload.setIndeterminate(indeterminate);
  }

  @Override
  public void onDownloadProgress(DownloadProgressInfo progress) {
    tvSpeed.setText(Helpers.getSpeedString(progress.mCurrentSpeed));
    // Both byte counts are shifted right by 8 (divided by 256) so they fit the bar's int range:
    // 1,000,000,000 bytes becomes 3,906,250.
    pbDownload.setMax((int) (progress.mOverallTotal >> 8));
    pbDownload.setProgress((int) (progress.mOverallProgress >> 8));
    // Percent uses whole-number long division of the unshifted counts: 250 of 1000 gives 25%.
    tvPercent.setText(Long.toString(progress.mOverallProgress * 100
        / progress.mOverallTotal) + "%");
  }
}
