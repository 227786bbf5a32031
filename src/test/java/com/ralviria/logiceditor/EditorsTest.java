/*
 * Robolectric tests that run each editor on a copied two-second test video, press Save and wait
 * for the save to finish on the main thread. The single file written to Gallery is then parsed
 * with mp4parser, IsoFile and JCodec to check its tracks, durations, audio codec and pixels. setUp
 * empties the app folder, resets the static Beatriz.Cat, copies video.mp4 into a "picked" folder
 * and points Anna.selectedVideoUri at that copy, so every test starts with an empty Gallery.
 * Failure cases check for a toast and that the screen and folder are left as they were.
 */
package com.ralviria.logiceditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.EditListBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.util.Path;
import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.Carol.izabella;
import com.ralviria.logiceditor.Gabriela.Beatriz;
import com.ralviria.logiceditor.MariaEduarda.Nathalia;
import com.ralviria.logiceditor.barbara.Anna;
import com.ralviria.logiceditor.Mayara.Monique;
import com.ralviria.logiceditor.camilla.jeniffer;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.model.Picture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three editors, started as Beatriz starts them for a picked video.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    File gallery;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Saves land here. It sits under diane.AppFolder, which Host.setUp empties, so listing it
        // finds only this test's output.
        gallery = new File(diane.AppFolder, "Gallery");
        // Cat is static and AppTest sets it, so it is reset before each editor starts.
        Beatriz.Cat = 0;
        Anna.selectedVideoUri = Uri.fromFile(Host.media("video.mp4", new File(diane.AppFolder, "picked")));
    }

    /**
     * Presses Save and waits for the editor to finish; returns the one video written to Gallery.
     */
    File save(Activity editor) throws Exception {
        editor.findViewById(R.id.btnSave).performClick();
        // The save runs off the main thread. The wait ends on either outcome: the editor
        // finishing, or a failure toast.
        Host.waitFor(() -> editor.isFinishing() || ShadowToast.getLatestToast() != null);
        // The toast text is also the assertion message, so a failed save reports its reason here.
        assertNull(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast());
        assertEquals(Nathalia.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File[] saved = gallery.listFiles();
        // Exactly one file must be written, and that file is returned.
        assertEquals(1, saved.length);
        return saved[0];
    }

    static List<Track> tracks(File file) throws Exception {
        return MovieCreator.build(new FileDataSourceImpl(file)).getTracks();
    }

    static double seconds(Track track) {
        // Track durations are counted in the track's own timescale, so dividing gives seconds. For
        // example, 180000 at 90000 gives 2.0.
        return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
    }

    @Test
    public void muteKeepsOnlyTheVideoTrack() throws Exception {
        File saved = save(Robolectric.buildActivity(jeniffer.class).setup().get());
        List<Track> tracks = tracks(saved);
        assertEquals(1, tracks.size());
        assertEquals("vide", tracks.get(0).getHandler());
        assertEquals(2.0, seconds(tracks.get(0)), 0.001);
    }

    @Test
    public void addAudioPutsThePickedAudioCutToTheVideo() throws Exception {
        // Both an MP3 and an AAC file in .m4a are run, and the codec check below tells the two
        // apart.
        for (String audio : new String[]{"audio.mp3", "audio.m4a"}) {
            Monique editor = Robolectric.buildActivity(Monique.class).setup().get();
            editor.findViewById(R.id.btnPickAudio).performClick();
            Intent chooser = shadowOf(editor).getNextStartedActivity();
            assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            // The audio is copied into the app folder, not into Gallery, so Gallery still holds
            // only the saved video.
            shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.media(audio, gallery.getParentFile()))));
            File saved = save(editor);
            List<Track> tracks = tracks(saved);
            assertEquals("vide", tracks.get(0).getHandler());
            assertEquals(2.0, seconds(tracks.get(0)), 0.001);
            assertEquals("soun", tracks.get(1).getHandler());
            // The esds names the codec: 0x6B MPEG-1 audio (mp3), 0x40 AAC.
            assertEquals(audio.endsWith("mp3") ? 0x6B : 0x40, Path.<ESDescriptorBox>getPath(tracks.get(1).getSampleDescriptionBox(), "mp4a/esds")
                    .getEsDescriptor().getDecoderConfigDescriptor().getObjectTypeIndication());
            assertEquals(2.0, seconds(tracks.get(1)), 0.07);
            // The header durations and the edit list, in the movie's timescale.
            try (IsoFile file = new IsoFile(saved.getPath())) {
                // The movie header, track header and edit list durations are counted in the movie
                // timescale, not the track's media timescale.
                double timescale = file.getMovieBox().getMovieHeaderBox().getTimescale();
                TrackBox video = file.getMovieBox().getBoxes(TrackBox.class).get(0);
                assertEquals(2.0, video.getTrackHeaderBox().getDuration() / timescale, 0.001);
                assertEquals(2.0, Path.<EditListBox>getPath(video, "edts/elst").getEntries().get(0).getSegmentDuration() / timescale, 0.001);
                assertEquals(2.0, file.getMovieBox().getMovieHeaderBox().getDuration() / timescale, 0.07);
            }
            // The saved file is deleted, so the next pass's save again finds just one file in
            // Gallery.
            saved.delete();
        }
    }

    @Test
    public void watermarkDrawsTheTextInTheCornerAndKeepsTheAudio() throws Exception {
        izabella editor = Robolectric.buildActivity(izabella.class).setup().get();
        ((EditText) editor.findViewById(R.id.watermarkText)).setText("WM");
        File saved = save(editor);
        // The output is compared with the picked source file, read from the URI's path.
        List<Track> tracks = tracks(saved), source = tracks(new File(Anna.selectedVideoUri.getPath()));
        assertEquals(2, tracks.size());
        assertEquals(seconds(source.get(0)), seconds(tracks.get(0)), 0.001);
        // The same number of audio samples means the audio track was carried over sample for
        // sample.
        assertEquals(source.get(1).getSamples().size(), tracks.get(1).getSamples().size());
        // Encoded in presentation order (the source has B-frames), so no composition offsets.
        assertTrue(tracks.get(0).getCompositionTimeEntries().isEmpty());
        // Both the first frame and a later one are compared, so the watermark has to appear on
        // more than the opening frame.
        for (int frame : new int[]{0, 13}) {
            Picture before = FrameGrab.getFrameFromFile(new File(Anna.selectedVideoUri.getPath()), frame);
            Picture after = FrameGrab.getFrameFromFile(saved, frame);
            // Luma differences: the bottom right corner holds the text, the top left none.
            assertTrue(difference(before, after, 120, 100) > 10);
            assertTrue(difference(before, after, 0, 0) < 4);
        }
    }

    /**
     * Mean absolute difference of plane 0 (luma) over a 40 by 20 block whose top-left corner is
     * (x0, y0). Each row is indexed as y times the plane width plus x. The 800 is 40 times 20, so
     * a block where every pixel differs by 12 gives 12.0.
     */
    static double difference(Picture a, Picture b, int x0, int y0) {
        long sum = 0;
        for (int y = y0; y < y0 + 20; y++) {
            for (int x = x0; x < x0 + 40; x++) {
                sum += Math.abs(a.getPlaneData(0)[y * a.getPlaneWidth(0) + x] - b.getPlaneData(0)[y * b.getPlaneWidth(0) + x]);
            }
        }
        return sum / 800.0;
    }

    @Test
    public void refusedInputsWriteNothing() throws Exception {
        // Saving with no audio picked is refused with a toast.
        Activity audio = Robolectric.buildActivity(Monique.class).setup().get();
        audio.findViewById(R.id.btnSave).performClick();
        assertEquals("Pick an audio first", ShadowToast.getTextOfLatestToast());
        Activity text = Robolectric.buildActivity(izabella.class).setup().get();
        ((EditText) text.findViewById(R.id.watermarkText)).setText("  ");
        text.findViewById(R.id.btnSave).performClick();
        assertEquals("Type a watermark text first", ShadowToast.getTextOfLatestToast());
        // The pause gives any background write time to show up before the folder is checked.
        Thread.sleep(200);
        assertTrue(!gallery.exists() || gallery.list().length == 0);
        assertTrue(!audio.isFinishing() && !text.isFinishing());
    }

    @Test
    public void aFailedSaveShowsWhyAndKeepsTheScreen() throws Exception {
        // An audio-only file is picked as the video, which makes the mute save fail.
        Anna.selectedVideoUri = Uri.fromFile(Host.media("audio.m4a", gallery.getParentFile()));
        Activity editor = Robolectric.buildActivity(jeniffer.class).setup().get();
        editor.findViewById(R.id.btnSave).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save the video"));
        // After a failure the editor stays open and nothing is written to Gallery.
        assertTrue(!editor.isFinishing() && gallery.list().length == 0);
    }
}
