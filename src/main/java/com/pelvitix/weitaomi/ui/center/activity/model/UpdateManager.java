/*
 * Downloads an update APK on a background thread to a fixed path on external storage. Progress
 * goes through a Handler to an UpdateVersionDialog, and the system installer is launched when the
 * download finishes. showDownloadDialog stores the link, shows the dialog and starts the download.
 * The runnable reads the shared link field and posts message 0 (done), 1 (progress) or 2 (no
 * external storage). Because the singleton keeps link, context, progress and the dialog in fields,
 * those must be set before the runnable runs.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executors;

public class UpdateManager implements Serializable {

    private Context context;

    /*下载进度*/
    private int progress = 0;

    private String link;

    private UpdateVersionDialog mDialog;

    /*是否拦截下载*/
    private static boolean isInterceptDownload = false;

    /**
     * Each fetch of the instance resets the flag that can end the download loop early.
     */
    public static UpdateManager getInstance() {
        isInterceptDownload = false;
        return SingleInstanceHolder.sInstance;
    }

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * guarantees a single instance. The no-argument Handler inside binds to that calling thread's
     * looper, so the first call must come from a thread with a looper, such as the main thread.
     */
    private static class SingleInstanceHolder {
        private static UpdateManager sInstance = new UpdateManager();
    }

    public void showDownloadDialog(Context context, String link) {
        this.link = link;
        // A new dialog is created on every call and replaces the previous reference that the
        // handler updates.
        mDialog = new UpdateVersionDialog(context);
        mDialog.showDialog();
        /*开始下载*/
        downloadApk(context);
    }

    /**
     * 下载apk文件
     */
    public void downloadApk(Context context) {
        Log.e("eee", "eee");
        this.context = context;
        // Each call creates a new cached thread pool and runs the same runnable on it.
        Executors.newCachedThreadPool().execute(downApkRunnable);
    }

    /**
     * 安装程序
     *
     * @param context
     */
    public void installApk(Context context) {
        StringBuffer apkPath = new StringBuffer();
        // This path must match the one the runnable writes to, or the installer step finds no
        // file.
        apkPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        apkPath.append("/updateApkFile/weitaomi.apk");

        File apkfile = new File(apkPath.toString().trim());
        // If no downloaded file exists, nothing happens.
        if (apkfile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //兼容7.0
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.pelvitix.weitaomi.fileProvider", apkfile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkfile),
                        "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
            // context such as the application context.
            context.getApplicationContext().startActivity(intent);
        }
    }

    private Runnable downApkRunnable = new Runnable() {
        @Override
        public void run() {
            // The download runs only when external storage is mounted. Otherwise message 2 shows a
            // notice.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                try {
                    Log.e("link", link);
                    URL url = new URL(link);
                    StringBuffer apkPath = new StringBuffer();
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.connect();
                    // This returns -1 when the server sends no length.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/updateApkFile/");
                    if (!file.exists()) {
                        // mkdir creates only the last folder, so its parent must already exist.
                        file.mkdir();
                    }


                    apkPath.setLength(0);
                    apkPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                    apkPath.append("/updateApkFile/weitaomi.apk");

                    File apkFile = new File(apkPath.toString().trim());
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    Log.e("eee", "eee1");
                    int count = 0;
                    byte[] buf = new byte[1024];
                    // Reads up to 1024 bytes per pass and computes the percentage. For example,
                    // 512,000 of 2,048,000 bytes gives (512000/2048000)*100 = 25.
                    do {
                        int numRead = is.read(buf);
                        count += numRead;
                        progress = (int) (((float) count / length) * 100);
                        // Every chunk posts message 1, so the dialog updates on the handler's
                        // thread rather than on this worker thread.
                        handler.sendEmptyMessage(1);
                        // read returns -1 at end of stream. Message 0 then closes the dialog and
                        // starts the install.
                        if (numRead <= 0) {
                            handler.sendEmptyMessage(0);
                            //下载完成通知安装
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (!isInterceptDownload);
                    fos.close();
                    is.close();
                    conn.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 closes the dialog and installs, 1 refreshes the progress bar, and 2
            // reports that no SD card is present.
            switch (msg.what) {
                case 0:
                    mDialog.closeDialog();
                    //隐藏当前下载对话框
                    installApk(context);
                    break;
                case 1:
                    mDialog.updateProgressBar(progress);
                    break;
                case 2:
                    // This uses the context field stored by downloadApk.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("当前设备无SD卡，数据无法下载");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;
            }
        }
    };
}
