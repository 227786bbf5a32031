package com.ralviria.logiceditor.Carla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.VideoView;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.EditListBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.util.Path;
import com.ralviria.logiceditor.Gabriela.Beatriz;
import com.ralviria.logiceditor.MariaEduarda.Nathalia;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's folder, text helpers, and what the three editors share.
 */
public class diane {
    /**
     * Set once when the class loads; every save and both My Work lists resolve their paths under
     * this folder.
     */
    public static String AppFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LPMusicE";

    /**
     * The text between the first open mark and the close mark after it; null when either is
     * missing.
     */
    public static String substringBetween(String str, String open, String close) {
        if (str == null) {
            return null;
        }
        int start = str.indexOf(open);
        // The close mark is searched only after the open mark, so "x]a[b]" with "[" and "]" gives
        // "b", never a reversed range.
        int end = start < 0 ? -1 : str.indexOf(close, start + open.length());
        return end < 0 ? null : str.substring(start + open.length(), end);
    }

    /**
     * m:ss, or h:mm:ss from one hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Example: 3,725,000 ms splits into 1 hour, 2 minutes and 5 seconds.
        long hours = milliseconds / 3600000, minutes = milliseconds % 3600000 / 60000, seconds = milliseconds % 60000 / 1000;
        String mmss = String.format(Locale.US, "%d:%02d", minutes, seconds);
        // Minutes get a leading zero only when hours are shown: 125,000 ms gives "2:05" and
        // 3,725,000 ms gives "1:02:05".
        return hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") + mmss : mmss;
    }

    /**
     * Leaves a secondary screen for home, as Andressa does.
     */
    public static void backHome(Activity activity) {
        // This screen is finished, so pressing back on the home screen does not return to it.
        activity.finish();
        activity.startActivity(new Intent(activity, Beatriz.class));
        // Called after startActivity so the animation applies to this switch.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Shows the editor layout playing the picked video, with save on its Save button.
     */
    public static void showEditor(Activity activity, View.OnClickListener save) {
        // This replaces the whole content view, so a caller can look up editor widgets with
        // findViewById only after this call.
        activity.setContentView(R.layout.activity_editor);
        VideoView video = (VideoView) activity.findViewById(R.id.videoView);
        // Plays whatever Anna.selectedVideoUri holds now; the save jobs read that field again when
        // they run.
        video.setVideoURI(Anna.selectedVideoUri);
        video.start();
        activity.findViewById(R.id.btnSave).setOnClickListener(save);
    }

    /**
     * An editor's work, writing its video into out.
     */
    public interface Job {
        /**
         * Runs on a background thread; any exception it throws makes save delete out and show the
         * message.
         */
        void write(File out) throws Exception;
    }

    /**
     * Runs the job off the main thread into AppFolder/Gallery/name_time.mp4, then opens My Work; a
     * failure shows a toast, writes nothing and keeps the screen.
     */
    public static void save(final Activity activity, final String name, final Job job) {
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                File gallery = new File(AppFolder, "Gallery");
                // The time in milliseconds keeps two saves from the same editor from getting the
                // same name.
                File out = new File(gallery, name + "_" + System.currentTimeMillis() + ".mp4");
                try {
                    // mkdirs also returns false when the folder already exists, so its result is
                    // ignored; a folder that cannot be made surfaces as the job's write error.
                    gallery.mkdirs();
                    job.write(out);
                    return null;
                } catch (Exception e) {
                    // Removes a partly written file so My Work never lists it.
                    out.delete();
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                // This runs on the main thread, where the toast and the activity switch are
                // allowed.
                if (error != null) {
                    Toast.makeText(activity, "Could not save the video: " + error.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    activity.startActivity(new Intent(activity, Nathalia.class));
                    // Finished after My Work starts, so back does not return to the editor.
                    activity.finish();
                }
            }
        }.execute();
    }

    /**
     * Reads a picked Uri through the ContentResolver, since a content:// Uri has no path.
     */
    public static FileChannel channel(Context context, Uri uri) throws IOException {
        // Opened read-only; a Uri the provider cannot open throws FileNotFoundException.
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        // The auto-close stream owns the descriptor, so closing the channel also releases the
        // descriptor.
        return new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel();
    }

    /**
     * A source for MovieCreator.build; closing it closes the file.
     */
    public static FileDataSourceImpl open(Context context, Uri uri) throws IOException {
        return new FileDataSourceImpl(channel(context, uri));
    }

    /**
     * The movie's video tracks alone, with its matrix.
     */
    public static Movie videoOnly(Movie movie) {
        Movie video = new Movie();
        // The movie matrix carries the display rotation, which a new Movie would otherwise lose.
        video.setMatrix(movie.getMatrix());
        for (Track track : movie.getTracks()) {
            // "vide" is the MP4 handler type for video; sound and other tracks are dropped, and a
            // movie with no video track yields an empty Movie.
            if (track.getHandler().equals("vide")) {
                video.addTrack(track);
            }
        }
        return video;
    }

    /**
     * Uses Builder rather than the plain DefaultMp4Builder, so edited tracks keep exact durations;
     * an existing out is overwritten.
     */
    public static void write(Movie movie, File out) throws IOException {
        Container container = new Builder().build(movie);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            container.writeContainer(stream.getChannel());
        }
    }

    /**
     * DefaultMp4Builder writes edit-list durations in a timescale other than the movie's, and cuts
     * the track and movie durations of edited tracks to whole seconds: this writes the edit list in
     * the movie's timescale and takes those durations from it.
     */
    static class Builder extends DefaultMp4Builder {
        @Override
        protected com.coremedia.iso.boxes.Box createEdts(Track track, Movie movie) {
            // This is null when the track has no edits, and then no edit list is written.
            com.coremedia.iso.boxes.Box edts = super.createEdts(track, movie);
            if (edts != null) {
                List<EditListBox.Entry> entries = Path.<EditListBox>getPath(edts, "elst").getEntries();
                for (int i = 0; i < entries.size(); i++) {
                    // The entries match the track's edits one to one, in order. Edit durations are
                    // in seconds, so 2.5 s at a movie timescale of 1000 becomes 2500.
                    entries.get(i).setSegmentDuration(Math.round(track.getEdits().get(i).getSegmentDuration() * getTimescale(movie)));
                }
            }
            return edts;
        }

        @Override
        protected MovieBox createMovieBox(Movie movie, Map<Track, int[]> chunks) {
            MovieBox moov = super.createMovieBox(movie, chunks);
            // This is the longest track's duration, in the same movie timescale as the edit lists.
            long longest = 0;
            for (TrackBox trak : moov.getBoxes(TrackBox.class)) {
                EditListBox elst = Path.getPath(trak, "edts/elst");
                if (elst != null) {
                    // A track's presented length is the sum of its edit segments: 2500 + 1500
                    // gives 4000 units.
                    long duration = 0;
                    for (EditListBox.Entry entry : elst.getEntries()) {
                        duration += entry.getSegmentDuration();
                    }
                    trak.getTrackHeaderBox().setDuration(duration);
                }
                // Tracks without an edit list keep the duration the builder gave them.
                longest = Math.max(longest, trak.getTrackHeaderBox().getDuration());
            }
            moov.getMovieHeaderBox().setDuration(longest);
            return moov;
        }
    }
}
