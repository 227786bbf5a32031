/*
 * Tests the apps service gabrielle against a local HttpServer that serves files from the stubs
 * folder, by pointing Anna.APPS_SERVER at it. They then check the four static Victoria lists and
 * the More apps screen Andressa built from them. fetch starts the service once and waits until it
 * stops itself, so each check runs after the request has ended, whether it succeeded or failed.
 * The lists are static, so setUp empties them, and tearDown stops the server so the next test can
 * start its own.
 */
package com.ralviria.logiceditor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralviria.logiceditor.Gabriela.Beatriz;
import com.ralviria.logiceditor.Livia.Andressa;
import com.ralviria.logiceditor.Livia.Brenda.Victoria;
import com.ralviria.logiceditor.Livia.Brenda.gabrielle;
import com.ralviria.logiceditor.barbara.Anna;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apps service against the stand-in apps server (stubs/ served on this machine), and the More
 * apps screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Port 0 lets the system pick a free port, and fetch later reads that port from the
        // server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path maps onto the stubs folder, so /apps.json is served from
            // stubs/apps.json. A file that does not exist gets a 404 with no body, since -1 as the
            // length means no body.
            File file = new File("stubs" + exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        for (ArrayList<?> list : new ArrayList<?>[]{Victoria.allAppsArrayList, Victoria.withBannersArrayList, Victoria.withoutBannersArrayList, Victoria.commonAllAppsArrayList}) {
            list.clear();
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    void fetch(String path) throws Exception {
        Anna.APPS_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // startCommand delivers a single start. Waiting for stopSelf marks the end of the fetch.
        gabrielle service = Robolectric.buildService(gabrielle.class).create().startCommand(0, 1).get();
        Host.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theServiceFillsTheFourListsFromTheAppsServer() throws Exception {
        fetch("/apps.json");
        // apps.json lists three apps: two with banners and one without, and the common list holds
        // all three.
        assertEquals(3, Victoria.allAppsArrayList.size());
        assertEquals(2, Victoria.withBannersArrayList.size());
        assertEquals(1, Victoria.withoutBannersArrayList.size());
        assertEquals(3, Victoria.commonAllAppsArrayList.size());
        assertEquals("com.example.voice", Victoria.withoutBannersArrayList.get(0).getPackageName());
        assertTrue(Victoria.allAppsArrayList.get(0).getIconPath().endsWith("/icon.png"));
    }

    @Test
    public void aFailedRequestLeavesTheListsAsTheyAre() throws Exception {
        Victoria.allAppsArrayList.add(new com.ralviria.logiceditor.jessica.Juliana("1", "1", "p", "a", "i", "f", "c", "s"));
        fetch("/missing.json");
        // The sum is 1, so the earlier entry is still there and nothing was added to the banner
        // list.
        assertEquals(1, Victoria.allAppsArrayList.size() + Victoria.withBannersArrayList.size());
    }

    /**
     * Home's More apps button, as a user taps it.
     */
    Activity moreApps() {
        Activity home = Robolectric.buildActivity(Beatriz.class).setup().get();
        // Once the lists are filled, this button opens Andressa. With every list empty, it opens
        // the store search instead.
        home.findViewById(R.id.img_ad).performClick();
        return home;
    }

    @Test
    public void moreAppsShowsBannersListAndGridAndATapOpensTheStorePage() throws Exception {
        fetch("/apps.json");
        Intent next = shadowOf(moreApps()).getNextStartedActivity();
        assertEquals(Andressa.class.getName(), next.getComponent().getClassName());
        Andressa screen = Robolectric.buildActivity(Andressa.class, next).setup().get();
        // The lists are filled only after a one-second delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The pager holds one page for each app with a banner.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.horizontal_recycler_view)).getAdapter().getItemCount());
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.AllApps_recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Coming from More apps, the exit menu stays hidden. It shows only when home's Back sets
        // the extra to "Exit".
        assertEquals(View.GONE, screen.findViewById(R.id.ExitMenu).getVisibility());
        // The second grid item maps to com.example.slideshow in apps.json, and a tap opens its
        // store page.
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.slideshow", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWithoutTheExitExtraGoesHomeAndTheScreenLeavesNothingRunning() throws Exception {
        fetch("/apps.json");
        Intent next = shadowOf(moreApps()).getNextStartedActivity();
        // Without the extra, Back on this screen starts home.
        next.removeExtra("Exit Dialog");
        ActivityController<Andressa> quick = Robolectric.buildActivity(Andressa.class, next).setup();
        quick.get().onBackPressed();
        Intent back = shadowOf(quick.get()).getNextStartedActivity();
        assertEquals(Beatriz.class.getName(), back.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(Beatriz.class, back).setup().get();
        // Destroying the first screen and then letting its one-second delay pass must not finish
        // the home opened after it.
        quick.destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(home.isFinishing());
        ActivityController<Andressa> screen = Robolectric.buildActivity(Andressa.class, next).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.destroy();
        // swipeTimer is private, so it is read through reflection. Schedule on a cancelled
        // java.util.Timer throws IllegalStateException, which proves destroy cancelled it.
        java.lang.reflect.Field timer = Andressa.class.getDeclaredField("swipeTimer");
        timer.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((java.util.Timer) timer.get(screen.get())).schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void withoutBannersTheIndicatorIsHidden() throws Exception {
        fetch("/apps.json");
        // Only the banner list is emptied, so the screen still opens but the page indicator is
        // hidden.
        Victoria.withBannersArrayList.clear();
        Andressa screen = Robolectric.buildActivity(Andressa.class, shadowOf(moreApps()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, screen.findViewById(R.id.indicator1).getVisibility());
    }

    @Test
    public void withAllListsEmptyMoreAppsOpensThePublishersStoreList() {
        // With all lists empty, the button goes to the publisher's store search.
        assertEquals("market://search?q=pub:" + Anna.PUBLISHER, shadowOf(moreApps()).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTheScreenWarnsAndContinueStartsTheServiceAgain() {
        // No active network counts as offline, so the screen opens a warning dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Andressa screen = Robolectric.buildActivity(Andressa.class).setup().get();
        cn.pedant.SweetAlert.SweetAlertDialog warning = (cn.pedant.SweetAlert.SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network / Internet Problem !", ((android.widget.TextView) warning.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // Confirming closes the screen and starts the apps service again.
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(gabrielle.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }
}
