package com.ellano.duokai_box.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.activity.CommonWebActivity;
import com.ellano.duokai_box.activity.TaoActivity;
import com.ellano.duokai_box.activity.fragment.ToolFragment;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * A tools-tab link served by the backend stand-in is hit and opens in CommonWebActivity; the
 * "taobao" entry opens TaoActivity, whose page's APK link is downloaded from loopback into the app's
 * own files (after the mobile-data question) and handed to the installer once installs are allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLinksTest {
    @Rule
    public final ToolsApp app = new ToolsApp();
    private HttpServer files;

    @After
    public void tearDown() {
        if (files != null) files.stop(0);
    }

    @Test
    public void aServedLinkOpensInTheWebScreenAndTaoActivityDownloadsAndInstalls() throws Exception {
        byte[] apk = "PK-not-really-an-apk".getBytes();
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/shop.apk", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        String apkUrl = "http://localhost:" + files.getAddress().getPort() + "/shop.apk";

        String page = app.server.getBaseUrl() + "feedback?from=tools";
        String shop = app.server.getBaseUrl() + "feedback?from=shop";
        app.server.addAd("21", "Offers", page, "url");
        app.server.addAd("22", "Shop", shop, "taobao");
        app.start();
        ToolFragment tools = app.openToolsTab();

        app.clickTool(tools, "Offers");
        ToolsApp.await(() -> shadowOf(app.main).peekNextStartedActivity() != null);
        Activity web = ToolsApp.follow(app.main);
        assertTrue(web instanceof CommonWebActivity);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.wb_pay)).getLastLoadedUrl());
        assertTrue(app.server.hits.contains(page));

        Thread.sleep(600);
        app.clickTool(tools, "Shop");
        ToolsApp.await(() -> shadowOf(app.main).peekNextStartedActivity() != null);
        Activity tao = ToolsApp.follow(app.main);
        assertTrue(tao instanceof TaoActivity);
        WebView shopView = tao.findViewById(R.id.wb_tao);
        assertEquals(shop, shadowOf(shopView).getLastLoadedUrl());

        // FileDownloader's own download service, bound as Android binds it (its manifest entry comes with its AAR)
        Application context = RuntimeEnvironment.getApplication();
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(context, FileDownloadService.SeparateProcessService.class)));

        // a key other than back (volume) leaves the web screen open
        tao.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(tao.isFinishing());

        // the page's APK link: the web view reports the download; on mobile data (Robolectric's network) it asks first
        shadowOf(shopView).getDownloadListener().onDownloadStart(apkUrl, "", "", "application/vnd.android.package-archive", apk.length);
        assertEquals(tao.getString(R.string.liuliang_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File saved = new File(tao.getFilesDir(), "shop.apk");
        ToolsApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && tao.getString(R.string.install_permission).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(tao).getNextStartedActivityForResult().intent;
        while (settings.getComponent() != null) settings = shadowOf(tao).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(tao).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(tao).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getName(), install.getData().getLastPathSegment());
    }
}
