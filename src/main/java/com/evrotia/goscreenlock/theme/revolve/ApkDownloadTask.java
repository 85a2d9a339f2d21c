/*
 * Downloads one APK over HTTP on whichever thread runs this task, shows progress in an ongoing
 * status-bar notification and reports the result to the service. The constructor posts the
 * notification at 0%. run then picks a target file in service.downloadDir, calls downloadFile and
 * sends a message to service.handler whose obj is this task. The task shares
 * service.notificationManager, service.handler and service.downloadDir with the service.
 * notificationId serves both as the notification key and as a file-name suffix when the plain name
 * cannot be reused.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 下载apk任务
 */
final class ApkDownloadTask implements Runnable {

    /**
     * Set by run to the file actually written: either fileName.apk or, when the old file cannot be
     * removed, fileName followed by notificationId and .apk.
     */
    File apkFile = null; // APK文件

    private String url = null;

    private GoDownloadService service;

    String fileName = null;

    private Notification notification = null;

    private Intent intent = null;

    PendingIntent pendingIntent = null;
    
    protected int notificationId; // 通知ID，注意保证唯一性
    
    public ApkDownloadTask(GoDownloadService service, String url, String name) {
        this.service = service;
        // The id is the time since boot in milliseconds, cast to int, so tasks created at
        // different milliseconds get different ids.
        notificationId = (int) SystemClock.elapsedRealtime();
        this.url = url;
        this.fileName = name;
        intent = new Intent();
        // This PendingIntent wraps an empty Intent and is reused as the content intent for every
        // progress update below.
        pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
        String message = service.getResources().getString(R.string.server_begin_download);
        notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
        notification.setLatestEventInfo(service, name, "0%", pendingIntent);
        notification.flags = Notification.FLAG_ONGOING_EVENT;// 放到正在运行的通知栏目中
        service.notificationManager.notify(notificationId, notification);
    }

    @Override
    public final void run() {
        Message msg = service.handler.obtainMessage();
        msg.obj = this;
        try {
            // The file is created before the download starts. An existing file of the same name is
            // deleted first; if deletion fails or throws a SecurityException, the notificationId
            // suffix gives a fresh name.
            apkFile = new File(service.downloadDir, fileName + ".apk");
            if (!apkFile.exists()) {
                apkFile.createNewFile();
            } else {
                try {
                    if (!apkFile.delete()) {
                        apkFile = new File(service.downloadDir, fileName + notificationId + ".apk");
                    }
                    apkFile.createNewFile();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    apkFile = new File(service.downloadDir, fileName + notificationId + ".apk");
                    apkFile.createNewFile();
                }
            }
            // The success message (what 0) is sent only when more than zero bytes were written;
            // an empty body sends the failure message (what 1).
            long size = downloadFile(url, apkFile);
            msg.what = size > 0 ? 0 : 1; // 下载成功 : 下载失败
            service.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any failure ends here as message what 1, whether it is an IOException from creating
            // the file or the exception rethrown by downloadFile.
            e.printStackTrace();
            // 下载失败
            msg.what = 1;
            service.handler.sendMessage(msg);
        }
    }

    /**
     * 下载文件
     * 
     * @param httpUrl
     *            http资源路径
     * @param file
     *            本地文件
     * @return 成功下载的文件大小
     */
    private long downloadFile(String httpUrl, File file) throws Exception {
        // startPercentage is the next progress threshold; it rises by 5 each time a notification
        // update is sent.
        int startPercentage = 0;
        long total = 0;
        int percentage = 0;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(httpUrl);
            // The proxy is used only when the network is available and not direct. The proxy path
            // uses 60 s timeouts; direct connections use 45 s.
            if (NetworkProxyHelper.isNetworkAvailable(service.getApplicationContext())
                    && (NetworkProxyHelper.getNetworkType(service.getApplicationContext())
                            != NetworkProxyHelper.NETWORK_TYPE_DIRECT)) {
                String host = NetworkProxyHelper.getProxyHost(service.getApplicationContext());
                int port = NetworkProxyHelper.getProxyPort(service.getApplicationContext());
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
                urlConnection = (HttpURLConnection) url.openConnection(proxy);
                urlConnection.setConnectTimeout(60 * 1000);
                urlConnection.setReadTimeout(60 * 1000);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
                // 设置超时
                urlConnection.setConnectTimeout(45000);
                urlConnection.setReadTimeout(45000);
            }
            urlConnection.setDoInput(true);
            // Any status other than 200 becomes an exception, which run turns into the failure
            // message.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获得输入流
                inputStream = urlConnection.getInputStream();
                // getContentLength is -1 when the server sends no length; percentage then stays 0
                // and no progress update is ever shown.
                long max = urlConnection.getContentLength();// 获得文件大小
                String message = service.getResources().getString(R.string.server_downloading);
                final int buffer_size = 4 * 1024;
                byte[] buffer = new byte[buffer_size];
                int readSize = 0;
                // Append is false, so the file created in run is written from its start.
                fileOutputStream = new FileOutputStream(file, false);
                while ((readSize = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, readSize);
                    total += readSize;
                    percentage = max > 0 ? (int) (total * 100 / max) : 0;
                    // Example with max 1000: after 60 bytes percentage is 6, which beats threshold
                    // 0, so an update is sent and the threshold becomes 5. At 100 bytes, 10 beats
                    // 5 and the threshold becomes 10. A jump of several steps in one read is
                    // caught up 5 per read, and once the threshold reaches 100 every read posts an
                    // update.
                    if (percentage > startPercentage || startPercentage >= 100) {
                        startPercentage += 5;
                        notification.setLatestEventInfo(service, message + " - " + fileName, percentage + "%",
                                pendingIntent);
                        service.notificationManager.notify(notificationId, notification);
                    }
                }
                return total;
            } else {
                // 抛异常
                throw new Exception("fail!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Cleanup runs after both success and failure: the connection is disconnected first,
            // then the streams are closed.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }
}
