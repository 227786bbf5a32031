/*
 * Replaces the picked video's sound with the audio of a picked MP4/M4A or MPEG-1 Layer III mp3
 * file, cut to the video's length. The picker stores the audio Uri; Save then has diane.save build
 * a movie of the video track alone, add the cut audio track and write it. A missing or unreadable
 * audio file shows a toast and nothing is saved.
 */
package com.ralviria.logiceditor.Mayara;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.util.Path;
import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Add audio: saves the picked video's video track with the audio of a picked .mp3 or .m4a file,
 * cut to the video's length.
 */
public class Monique extends AppCompatActivity {
    private static final int REQUEST_TAKE_AUDIO = 101;
    Uri audioUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diane.showEditor(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save does nothing but warn until an audio file has been picked.
                if (audioUri == null) {
                    Toast.makeText(Monique.this, "Pick an audio first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A local copy, so picking another file while saving does not change the running
                // job.
                final Uri audio = audioUri;
                diane.save(Monique.this, "Audio", new diane.Job() {
                    @Override
                    public void write(File out) throws Exception {
                        try (FileDataSourceImpl videoSource = diane.open(Monique.this, Anna.selectedVideoUri);
                             FileDataSourceImpl audioSource = diane.open(Monique.this, audio)) {
                            // Only video tracks are kept; a video with none fails on get(0) and
                            // the save shows a toast.
                            Movie movie = diane.videoOnly(MovieCreator.build(videoSource));
                            Track video = movie.getTracks().get(0);
                            // Video length in seconds: 900000 units at a timescale of 90000 is 10
                            // seconds.
                            movie.addTrack(cut(audioTrack(audioSource),
                                    (double) video.getDuration() / video.getTrackMetaData().getTimescale()));
                            diane.write(movie, out);
                        }
                    }
                });
            }
        });
        Button pick = (Button) findViewById(R.id.btnPickAudio);
        pick.setVisibility(View.VISIBLE);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                startActivityForResult(Intent.createChooser(intent, "Select Audio"), REQUEST_TAKE_AUDIO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_AUDIO && data != null) {
            // The button shows the picked file's last path segment.
            audioUri = data.getData();
            ((Button) findViewById(R.id.btnPickAudio)).setText(audioUri.getLastPathSegment());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An MP4/M4A file's sound track, or an mp3 file read from after its ID3v2 tag.
     */
    static Track audioTrack(DataSource source) throws IOException {
        // Ten bytes cover the ID3v2 header and the "ftyp" tag at offset 4.
        ByteBuffer head = ByteBuffer.allocate(10);
        source.read(head);
        if (head.getInt(4) == 0x66747970) { // "ftyp"
            source.position(0);
            // The first sound track of the MP4/M4A file is used.
            for (Track track : MovieCreator.build(source).getTracks()) {
                if (track.getHandler().equals("soun")) {
                    return track;
                }
            }
            throw new IOException("The audio file has no sound track");
        }
        long start = 0;
        if (head.get(0) == 'I' && head.get(1) == 'D' && head.get(2) == '3') {
            // Tag size is synchsafe, 7 bits a byte, plus the 10-byte header: size bytes 00 00 02
            // 01 give 2 << 7 | 1 = 257, so reading starts at 267; the footer flag 0x10 adds 10
            // more.
            start = 10 + ((head.get(6) & 0x7f) << 21 | (head.get(7) & 0x7f) << 14 | (head.get(8) & 0x7f) << 7 | head.get(9) & 0x7f)
                    + ((head.get(5) & 0x10) != 0 ? 10 : 0);
        }
        source.position(start);
        MP3TrackImpl mp3;
        try {
            mp3 = new MP3TrackImpl(source);
        } catch (IOException e) {
            // MP3TrackImpl refuses other formats, and the save's toast shows this message.
            throw new IOException("Only MPEG-1 Layer III mp3 and m4a audio can be added", e);
        }
        // The track leaves its descriptor's buffer at the end, which would write an empty esds.
        Path.<ESDescriptorBox>getPath(mp3.getSampleDescriptionBox(), "mp4a/esds").getData().rewind();
        return mp3;
    }

    /**
     * The track up to the first sample that starts at or after the given second.
     */
    static Track cut(Track track, double seconds) {
        // Sample durations are added until they reach the end: 1152-tick samples at 44100 for 10
        // seconds give end 441000 and keep 383 samples, since 383 * 1152 = 441216.
        long end = Math.round(seconds * track.getTrackMetaData().getTimescale()), start = 0;
        long[] durations = track.getSampleDurations();
        int samples = 0;
        // Audio shorter than the video stops at its last sample and is kept whole.
        while (samples < durations.length && start < end) {
            start += durations[samples++];
        }
        return new CroppedTrack(track, 0, samples);
    }

    @Override
    public void onBackPressed() {
        // Goes home instead of back to the screen that opened this editor.
        diane.backHome(this);
    }
}
