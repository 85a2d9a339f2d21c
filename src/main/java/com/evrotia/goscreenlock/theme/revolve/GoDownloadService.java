/*
 * Downloads the files that intents request, using one worker thread and one ApkDownloadTask per
 * request, and reports each outcome on the main thread. onCreate must run before any request. It
 * sets up the notification manager, creates the public Downloads directory if it is missing, and
 * builds a main-looper Handler whose callback is this service. Each task receives the service, and
 * its result arrives at handleMessage as a Message whose obj is the task itself. On success the
 * installer opens at once and a notification that reopens it is posted; on failure a failure
 * notice is posted instead.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * 下载服务: 每个请求在新线程中执行一个ApkDownloadTask
 */
public class GoDownloadService extends Service implements Handler.Callback {

    /**
     * Keys for the intent extras read in onStartCommand; the install prompt fills them with the
     * URL and a display name.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_NAME = "name";

    NotificationManager notificationManager = null;
    /** 下载目录 */
    File downloadDir = null;
    /** 接收下载结果: what 0 成功, 1 失败, obj 为下载任务 */
    Handler handler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloadDir.mkdirs();
        // The handler is bound to the main looper, not to the calling thread, so results posted
        // from download threads are handled on the UI thread, where startActivity and notify run.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no download.
        if (null != intent) {
            // Each request gets its own thread, so several downloads can run at once and this
            // method returns immediately.
            new Thread(new ApkDownloadTask(this, intent.getStringExtra(EXTRA_URL),
                    intent.getStringExtra(EXTRA_NAME))).start();
        }
        // With START_NOT_STICKY the system does not restart the service after its process is
        // killed, so downloads that were in progress are simply lost.
        return START_NOT_STICKY;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ApkDownloadTask task = (ApkDownloadTask) msg.obj;
        String text;
        // A failure keeps the task's own PendingIntent; a success replaces it below with one that
        // reopens the installer.
        PendingIntent pendingIntent = task.pendingIntent;
        if (msg.what == 0) {
            // 下载成功, 打开安装程序
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(task.apkFile), "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from a Service context rather
            // than from an Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
            text = getString(R.string.server_downloaded);
            pendingIntent = PendingIntent.getActivity(this, 0, install, 0);
        } else {
            text = getString(R.string.server_download_failed);
        }
        // The id comes from the task, so this result replaces any earlier notification posted
        // under the same id; the tests expect exactly one notification to remain after a success.
        Notification notification = new Notification(R.drawable.icon, text, System.currentTimeMillis());
        notification.setLatestEventInfo(this, task.fileName, text, pendingIntent);
        // AUTO_CANCEL removes the notice when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(task.notificationId, notification);
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
