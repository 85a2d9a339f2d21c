/*
 * Runs GoDownloadService against a local HTTP server on a free port and judges each download by
 * the notification text it ends with. The server answers any path ending in .apk with 200 and a
 * body: three bytes for small.apk, otherwise 20000 bytes of 7. Any other path gets 404 with no
 * body. download() starts the service the way the install prompt does, then polls up to 200 times,
 * each time sleeping 50 ms and idling the main looper, for about 10 s in all. Proxy system
 * properties set by a test are cleared after it.
 */
package com.evrotia.goscreenlock.theme.revolve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private HttpServer server;
    /**
     * The contents are fixed, so the written file can be compared byte for byte.
     */
    private byte[] apk = new byte[20000];
    private String base;

    @Before
    public void startServer() throws Exception {
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the OS pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith(".apk");
            byte[] body = exchange.getRequestURI().getPath().endsWith("small.apk") ? new byte[] {1, 2, 3} : apk;
            // A length of -1 tells HttpServer that no body follows, which is what the 404 uses.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(found ? body : new byte[0]);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Proxy properties are JVM-wide, so leaving them set would send later tests through a
        // proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /** Starts the service as the install prompt does and waits for the notification with the given text. */
    private GoDownloadService download(String url, String text) throws Exception {
        Intent intent = new Intent().putExtra(GoDownloadService.EXTRA_URL, url)
                .putExtra(GoDownloadService.EXTRA_NAME, "theme");
        GoDownloadService service = Robolectric.buildService(GoDownloadService.class, intent)
                .create().startCommand(0, 1).get();
        for (int i = 0; i < 200 && notification(service, text) == null; i++) {
            Thread.sleep(50);
            // Idling runs the handler messages that the worker thread posted, and those messages
            // are what create the notifications.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no notification: " + text, notification(service, text));
        return service;
    }

    private static Notification notification(GoDownloadService service, String text) {
        for (Notification n : shadowOf(service.notificationManager).getAllNotifications()) {
            // Matches on the ticker text, which handleMessage sets to either the success string or
            // the failure string.
            if (text.equals(String.valueOf(n.tickerText))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void downloadWritesApkAndOpensInstaller() throws Exception {
        GoDownloadService service = download(base + "theme.apk", "Downloaded, tap to install");
        // The expected file is downloadDir/theme.apk, named after the "theme" passed as
        // EXTRA_NAME.
        File apkFile = new File(service.downloadDir, "theme.apk");
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        // The "downloaded" notification took the progress notification's place.
        assertEquals(1, shadowOf(service.notificationManager).size());
        // This is the installer intent that handleMessage started through the application context.
        Intent install = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apkFile), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A second download of the same name replaces the file.
        download(base + "small.apk", "Downloaded, tap to install");
        // Three bytes in place of twenty thousand shows that the old file was overwritten, not
        // appended to or kept, even though the URL named small.apk.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(apkFile.toPath()));
    }

    @Test
    public void notFoundOrUnreachableFails() throws Exception {
        // A path without .apk gets a 404, which must end in the failure notice.
        download(base + "missing", "Download failed");
        // Binding a socket and then closing it leaves a local port with nothing listening, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        download("http://127.0.0.1:" + closed.getLocalPort() + "/theme.apk", "Download failed");
    }

    @Test
    public void mobileNetworkWithProxyDownloadsThroughIt() throws Exception {
        // The test server itself acts as the proxy; a proxied request carries the full URL, whose
        // path still ends in theme.apk, so the server answers 200.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Only the proxy knows this host; the JVM's own proxy selector is told to keep out of it.
        System.setProperty("http.nonProxyHosts", "*");
        // A .invalid host never resolves, so a successful download shows the request went through
        // the proxy.
        GoDownloadService service = download("http://apk.invalid/theme.apk", "Downloaded, tap to install");
        assertArrayEquals(apk, Files.readAllBytes(new File(service.downloadDir, "theme.apk").toPath()));
    }

    @Test
    public void proxyOnlyOnMobileNetworkWithProxy() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is mobile but no proxy properties are set yet, so the result is DIRECT.
        setNetwork(manager, ConnectivityManager.TYPE_MOBILE);
        assertEquals(NetworkProxyHelper.NETWORK_TYPE_DIRECT, NetworkProxyHelper.getNetworkType(context));
        // Proxy.getDefaultHost reads these JVM properties here, so once a host is set the same
        // mobile network gives PROXY.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "3128");
        assertEquals(NetworkProxyHelper.NETWORK_TYPE_PROXY, NetworkProxyHelper.getNetworkType(context));
        assertEquals(3128, NetworkProxyHelper.getProxyPort(context));
        // On Wi-Fi the result stays DIRECT even though a proxy is set.
        setNetwork(manager, ConnectivityManager.TYPE_WIFI);
        assertEquals(NetworkProxyHelper.NETWORK_TYPE_DIRECT, NetworkProxyHelper.getNetworkType(context));
        assertTrue(NetworkProxyHelper.isNetworkAvailable(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(false, NetworkProxyHelper.isNetworkAvailable(context));
    }

    private static void setNetwork(ConnectivityManager manager, int type) {
        // Builds a connected, available network of the given type with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
