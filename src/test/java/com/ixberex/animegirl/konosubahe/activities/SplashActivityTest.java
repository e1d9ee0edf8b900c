/*
 * Exercises SplashActivity's start flow against a local HTTP server: an online fetch that opens
 * MainActivity and caches the feed, offline starts with or without a cache, the Wi-Fi dialog loop,
 * the retry layout after failed fetches, and the newAppName store redirect. Each test gets a new
 * server on a free port, and its URL goes into the "feed.url" system property. The handler reads
 * status and body on every request, so a test can change them between starts. awaitFetch links the
 * background fetch to Robolectric's paused main looper by sleeping in real time and advancing
 * looper time in turn.
 */
package com.ixberex.animegirl.konosubahe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ixberex.animegirl.konosubahe.R;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.Wallpaper;
import com.ixberex.animegirl.konosubahe.models.wallpaperModel.WallpaperModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Two wallpapers, Aqua then Megumin, so both the order and the source can be checked.
     */
    static final String FEED = "{\"categories\":[{\"category_index\":1,\"category_name\":\"Heroes\"}],"
            + "\"Wallpapers\":[{\"wallpaper_name\":\"Aqua\"},{\"wallpaper_name\":\"Megumin\"}]}";
    /**
     * Holds only Darkness, a name the server never sends, so seeing it shows the cache was used.
     */
    static final String CACHED_FEED = "{\"Wallpapers\":[{\"wallpaper_name\":\"Darkness\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The cache file the assertions expect SplashActivity to write after a good fetch and to read
     * when offline or when a fetch fails.
     */
    private final File cache = new File(app.getFilesDir(), "goldwallpapers.json");
    private HttpServer server;
    /**
     * Volatile because the server thread reads these fields while the test thread changes them.
     */
    private volatile int status = 200;
    private volatile String body = FEED;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, while 0 would mean a chunked body, so an empty body
            // arrives as a true empty response.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The context "/" matches every path, so "/list" is served by the same handler.
        System.setProperty("feed.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/list");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that no later test sees the port of a server that is now closed.
        System.clearProperty("feed.url");
    }

    @Test
    public void onlineStartOpensMainActivityWithFeedAndCachesIt() throws Exception {
        SplashActivity activity = start(new Intent());
        awaitFetch(activity);
        assertOpenedWith(activity, "Aqua", "Megumin");
        // The cache must hold the server's body exactly.
        assertEquals(FEED, read(cache));
    }

    @Test
    public void offlineStartWithCacheOpensCachedFeedAfter1500Ms() throws Exception {
        write(cache, CACHED_FEED);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity activity = start(new Intent());
        // 1400 ms of looper time is still short of the 1500 ms delay. The real sleep gives the
        // background read time to post, and idle runs what is due without moving the clock, so
        // nothing may have started yet. awaitFetch then moves the clock past 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        awaitFetch(activity);
        assertOpenedWith(activity, "Darkness");
    }

    @Test
    public void offlineStartWithoutCacheAsksForWifiUntilNetworkIsBack() throws Exception {
        // Kept so the network can be restored later, since a null active network stands for being
        // offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity activity = start(new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.wifi_settings_title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.connect_internet), shadowOf(dialog).getMessage());
        // The dialog is not cancelable, so the user must pick one of its buttons.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", settings.intent.getAction());
        // 456 is the request code the activity uses when it starts Wi-Fi settings.
        assertEquals(456, settings.requestCode);

        // Coming back while still offline and with no cache must build and show a new dialog, not
        // reuse the old one.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network restored, coming back from settings leads to the normal fetch and opens
        // MainActivity with the server feed.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        awaitFetch(activity);
        assertOpenedWith(activity, "Aqua", "Megumin");
    }

    @Test
    public void returnFromWifiSettingsOfflineWithCacheOpensCachedFeed() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity activity = start(new Intent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The cache appears only after the start, so the check on return has to look at the file
        // again.
        write(cache, CACHED_FEED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        awaitFetch(activity);
        assertOpenedWith(activity, "Darkness");
    }

    @Test
    public void cancelInWifiDialogFinishes() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity activity = start(new Intent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedFetchShowsRetryLayoutAndRetryFetchesAgain() throws Exception {
        status = 500;
        SplashActivity activity = start(new Intent());
        awaitFetch(activity);
        View retryLayout = activity.findViewById(R.id.not_stable_internet);
        assertEquals(View.VISIBLE, retryLayout.getVisibility());
        // A failed fetch writes no cache file.
        assertFalse(cache.exists());

        status = 200;
        activity.findViewById(R.id.retry).performClick();
        // The retry layout is hidden at once on click, before any looper work runs.
        assertEquals(View.GONE, retryLayout.getVisibility());
        awaitFetch(activity);
        assertOpenedWith(activity, "Aqua", "Megumin");
    }

    @Test
    public void bodyNotJsonOrUnreachableServerShowsRetryLayout() throws Exception {
        // Three failures without a cache, each on a new activity: a body that is not JSON, JSON
        // cut off mid-string, and no server at all. Every one of them shows the retry layout.
        body = "<html>busy</html>";
        SplashActivity activity = start(new Intent());
        awaitFetch(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_stable_internet).getVisibility());

        body = "{\"Wallpapers\":[{\"wallpaper_name\":\"Aq";
        activity = start(new Intent());
        awaitFetch(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_stable_internet).getVisibility());

        server.stop(0);
        activity = start(new Intent());
        awaitFetch(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_stable_internet).getVisibility());
        // A failed fetch leaves the splash open for a retry instead of finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void non200AnswerWithCacheOpensCachedFeed() throws Exception {
        write(cache, CACHED_FEED);
        // Unlike the 500 case above, a cache exists here, so a non-200 answer falls back to it.
        status = 503;
        SplashActivity activity = start(new Intent());
        awaitFetch(activity);
        assertOpenedWith(activity, "Darkness");
    }

    @Test
    public void emptyBodyLeavesCacheAsItWas() throws Exception {
        write(cache, CACHED_FEED);
        // A 200 answer with an empty body shows the retry layout even though a cache exists, and
        // it must not overwrite that cache.
        body = "";
        SplashActivity activity = start(new Intent());
        awaitFetch(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_stable_internet).getVisibility());
        assertEquals(CACHED_FEED, read(cache));
    }

    @Test
    public void newAppNameOpensStorePageElseRunsNormalStart() throws Exception {
        Intent intent = new Intent().putExtra("newAppName", "com.example.next");
        SplashActivity activity = start(intent);
        // By default Robolectric starts an intent whether or not any activity resolves it, so the
        // market URI is the one taken first.
        assertEquals("market://details?id=com.example.next", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // With checking on, an intent that nothing resolves is not started, so the activity must
        // fall back. The browser entry makes only the web URL resolve.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.example.next";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity = start(intent);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // When neither URL resolves, the activity runs its normal start and opens MainActivity.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "com.example.browser");
        activity = start(intent);
        awaitFetch(activity);
        assertOpenedWith(activity, "Aqua", "Megumin");
    }

    private static SplashActivity start(Intent intent) {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Runs the main looper, moving its clock, until the activity finished or shows the retry layout (bounded). */
    static void awaitFetch(Activity activity) throws InterruptedException {
        View retryLayout = activity.findViewById(R.id.not_stable_internet);
        // At most 300 rounds of 50 ms, which is about 15 s of real time and 15 s of looper time.
        // It returns quietly on timeout and leaves the asserts that follow to fail. The real sleep
        // lets the fetch thread make progress, and idleFor runs what that thread posted plus any
        // delay that falls due.
        for (int i = 0; i < 300 && !activity.isFinishing() && retryLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void assertOpenedWith(SplashActivity activity, String... names) {
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each start can be checked only
        // once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        List<String> opened = new ArrayList<>();
        // Names are compared in order, so a cache read and a fetch are told apart by both content
        // and order.
        for (Wallpaper wallpaper : ((WallpaperModel) started.getSerializableExtra("wallpaperModel")).getWallpapers()) {
            opened.add(wallpaper.getWallpaperName());
        }
        assertEquals(Arrays.asList(names), opened);
    }

    private static void write(File file, String text) throws IOException {
        // Files.write creates the file or truncates one that already exists.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
