/*
 * Builds a gallery folder holding two videos and an app folder holding one mp3, then opens the
 * Nathalia screen and checks its video and audio list adapters. setUp creates every file before
 * building the activity, because the adapters are read straight afterwards and each test counts
 * rows against those files. The tests check row names and sizes, that each drawn row releases one
 * MediaMetadataRetriever via a counting shadow, and that deletion needs the dialog's confirm
 * button.
 */
package com.ralviria.logiceditor;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.MariaEduarda.Nathalia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My Work with two saved videos and one mp3 in the app's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    /**
     * first is the gallery's video.mp4 and second is its second.mp4, so the delete tests can tell
     * which file went.
     */
    File first, second;
    /**
     * Both adapters are taken from the screen once in setUp, and getView builds their rows on
     * demand.
     */
    ListAdapter videos, audio;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        File gallery = new File(diane.AppFolder, "Gallery");
        first = Host.media("video.mp4", gallery);
        second = new File(gallery, "second.mp4");
        // Moving the first copy to second.mp4 frees the name video.mp4, so the next call yields a
        // second, separate video.
        first.renameTo(second);
        first = Host.media("video.mp4", gallery);
        Host.media("audio.mp3", new File(diane.AppFolder));
        Nathalia screen = Robolectric.buildActivity(Nathalia.class).setup().get();
        videos = ((ListView) screen.findViewById(R.id.videoList)).getAdapter();
        audio = ((ListView) screen.findViewById(R.id.audioList)).getAdapter();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSavedVideosAndAudioByNameAndSize() {
        assertEquals(2, videos.getCount());
        // The test relies on video.mp4 sitting at row 1, which leaves second.mp4 at row 0.
        View row = videos.getView(1, null, null);
        assertEquals("video", text(row, R.id.textView1));
        assertEquals("16KB", text(row, R.id.txtSize));
        assertEquals(1, audio.getCount());
        assertEquals("audio", text(audio.getView(0, null, null), R.id.textView1));
        assertEquals("12KB", text(audio.getView(0, null, null), R.id.txtSize));
    }

    @Implements(MediaMetadataRetriever.class)
    public static class CountedRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Static, so the count is never reset between tests and must be compared against a saved
         * start value.
         */
        static int released;

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    @Config(shadows = CountedRetriever.class)
    public void eachRowReleasesTheRetrieverThatReadItsDuration() {
        // Baseline read first, because rows drawn earlier may already have counted releases.
        int released = CountedRetriever.released;
        videos.getView(0, null, null);
        audio.getView(0, null, null);
        assertEquals(released + 2, CountedRetriever.released);
    }

    void delete(int button) {
        // Row 1 holds video.mp4, so a confirmed delete should remove first and leave second.
        videos.getView(1, null, null).findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() {
        delete(cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(!first.exists() && second.exists());
        assertEquals(1, videos.getCount());
    }

    @Test
    public void answeringNoKeepsTheFileAndItsRow() {
        delete(cn.pedant.SweetAlert.R.id.cancel_button);
        assertTrue(first.exists());
        assertEquals(2, videos.getCount());
    }
}
