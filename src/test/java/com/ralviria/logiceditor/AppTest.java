/*
 * Robolectric tests that drive the home activity Beatriz as a user would, then check which
 * fragment, activity, service, dialog, toast or stored rating answer follows. Beatriz.Cat and
 * Victoria.allAppsArrayList are static, so setUp clears the app list before building a fresh home
 * for each test. Several checks need the main looper idled, either to commit fragment changes or
 * to advance the clock past one-second delays. The rating-answer tests depend on the stored answer
 * starting as "" after setUp.
 */
package com.ralviria.logiceditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.Carol.izabella;
import com.ralviria.logiceditor.Gabriela.Beatriz;
import com.ralviria.logiceditor.Gabriela.camila;
import com.ralviria.logiceditor.Livia.Andressa;
import com.ralviria.logiceditor.Livia.Brenda.Victoria;
import com.ralviria.logiceditor.Livia.Brenda.gabrielle;
import com.ralviria.logiceditor.Mayara.Monique;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.barbara.Isabela;
import com.ralviria.logiceditor.camilla.jeniffer;
import com.ralviria.logiceditor.jessica.Juliana;
import com.ralviria.logiceditor.luiza.Alexia;
import com.ralviria.logiceditor.luiza.Caroline;
import com.ralviria.logiceditor.luiza.Stephanie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, splash, home, the Start menu, privacy, the rating prompt and the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Beatriz home;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The list is cleared before home is built, so home starts with no more-apps entries.
        // Tests that need an entry add one and then build a new home.
        Victoria.allAppsArrayList.clear();
        home = Robolectric.buildActivity(Beatriz.class).setup().get();
        // Runs main-thread work that was posted while home was created, so the first fragment is
        // in place before any test looks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first because fragment replacements are committed later on the main looper. Without
     * this, findFragmentById would still return the previous fragment.
     */
    Fragment shown() {
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    @Test
    public void startCreatesTheDatabase() {
        // The database file must exist right after the app starts, before any screen has used it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof paola);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("logiceditor.db").exists());
    }

    @Test
    public void splashStartsTheAppsServiceAndOpensHomeAfterASecond() {
        // One entry is added beforehand, so the check below shows that the splash empties the list
        // before it starts the apps service.
        Victoria.allAppsArrayList.add(new Juliana("1", "1", "p", "a", "i", "f", "c", "s"));
        camila splash = Robolectric.buildActivity(camila.class).setup().get();
        assertEquals(0, Victoria.allAppsArrayList.size());
        assertEquals(gabrielle.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // Home is not started until the delay runs. Idling the looper for one second advances its
        // clock and runs the delayed start.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Beatriz.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTheMenuAndTheAppsGridAfterASecond() {
        Victoria.allAppsArrayList.add(new Juliana("1", "1", "p", "a", "i", "f", "c", "s"));
        home = Robolectric.buildActivity(Beatriz.class).setup().get();
        // The menu fragment shows at once, and the apps grid is filled only once the one-second
        // delay has passed.
        assertTrue(shown() instanceof Caroline);
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_mywork).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.MoreAppRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void privacyOpensInsideHomeAndBackReturns() {
        home.findViewById(R.id.img_privacy).performClick();
        assertTrue(shown() instanceof Stephanie);
        home.onBackPressed();
        assertTrue(shown() instanceof Caroline);
        // Back from the privacy page only pops back to the menu. It must not bring up the rating
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachStartButtonAsksForAVideoAndThePickedVideoOpensItsEditor() {
        // The two arrays pair up by index, and Cat is the index plus one. For example, i = 1 is
        // imgMute, which sets Cat to 2 and opens jeniffer.
        int[] buttons = {R.id.imgAddAudio, R.id.imgMute, R.id.imgWaterMark};
        Class<?>[] editors = {Monique.class, jeniffer.class, izabella.class};
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.img_start).performClick();
            assertTrue(shown() instanceof Alexia);
            home.findViewById(buttons[i]).performClick();
            assertEquals(i + 1, Beatriz.Cat);
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            Uri video = Uri.parse("content://media/video/" + i);
            // Returns the chooser's result to home with the picked URI as data, just as the system
            // would after a pick.
            shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(video));
            assertEquals(video, Anna.selectedVideoUri);
            assertEquals(editors[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // Each button is tested on a fresh home, because the previous one has already started
            // an editor.
            home = Robolectric.buildActivity(Beatriz.class).setup().get();
        }
    }

    /**
     * With no stored answer, Back on home shows the rating dialog instead of leaving. The helper
     * fails if no dialog is showing.
     */
    Dialog backForRating() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Reads the stored answer through a new Isabela, so it comes from shared preferences and not
     * from anything home keeps.
     */
    String stored() {
        return new Isabela(RuntimeEnvironment.getApplication()).getisRatingDialog();
    }

    @Test
    public void cancelAsksAgainNextTimeAndNeverDoesNot() {
        // Cancel stores "true", which still lets the dialog show on the next Back, as the second
        // home proves. Never stores "false".
        backForRating().findViewById(R.id.btncancel).performClick();
        assertEquals("true", stored());
        assertTrue(home.isFinishing());
        home = Robolectric.buildActivity(Beatriz.class).setup().get();
        backForRating().findViewById(R.id.btnnaver).performClick();
        assertEquals("false", stored());
        assertTrue(home.isFinishing());
    }

    @Test
    public void submittingFourStarsOpensTheStorePageAndFewerThanksTheUser() {
        Dialog dialog = backForRating();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(3);
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Your Rating Submitted Successfully...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Resetting the answer to "" makes the next Back ask again.
        new Isabela(home).setisRatingDialog("");
        dialog = backForRating();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        dialog.findViewById(R.id.btnsubmit).performClick();
        // Four stars stores "false" and opens the app's store page, which is built from the
        // package name.
        assertEquals("false", stored());
        assertEquals("market://details?id=com.ralviria.logiceditor", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterAStoredChoiceBackOpensTheExitScreenOrClosesWhenThereAreNoApps() {
        // With "false" stored, Back skips the dialog. With no apps listed, home just finishes.
        new Isabela(home).setisRatingDialog("false");
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        Victoria.allAppsArrayList.add(new Juliana("1", "1", "p", "a", "i", "f", "c", "s"));
        home = Robolectric.buildActivity(Beatriz.class).setup().get();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        // With at least one app, Back starts the More apps screen with the extra set to "Exit",
        // which makes that screen show its exit menu.
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));
        Andressa screen = Robolectric.buildActivity(Andressa.class, exit).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ExitMenu).getVisibility());
        // No goes back to home, and Yes finishes the screen without starting anything.
        screen.findViewById(R.id.btnNo).performClick();
        assertEquals(Beatriz.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen = Robolectric.buildActivity(Andressa.class, exit).setup().get();
        screen.findViewById(R.id.btnYes).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void dianeFindsNamesAndFormatsDurations() {
        // substringBetween returns the text between the two markers, and null when either marker
        // is missing.
        assertEquals("clip", diane.substringBetween("/x/LPMusicE/Gallery/clip.mp4", "/LPMusicE/Gallery/", ".mp4"));
        assertNull(diane.substringBetween("/x/Movies/clip.mp4", "/LPMusicE/Gallery/", ".mp4"));
        assertNull(diane.substringBetween("/x/LPMusicE/Gallery/clip.mov", "/LPMusicE/Gallery/", ".mp4"));
        // 65000 ms is 65 s, or 1 min 5 s, giving "1:05". 3723000 ms is 3723 s, or 1 h 2 min 3 s,
        // giving "1:02:03" with the minutes padded to two digits.
        assertEquals("1:05", diane.milliSecondsToTimer(65000));
        assertEquals("1:02:03", diane.milliSecondsToTimer(3723000));
    }
}
