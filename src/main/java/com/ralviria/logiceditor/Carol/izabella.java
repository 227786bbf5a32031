/*
 * Burns a typed text into the picked video as a watermark and saves it with the source's other
 * tracks. The Save click hands diane.save a job that has watermark decode the H.264 track with
 * jcodec, draw on each frame and re-encode it into a temporary file. mp4parser then joins that new
 * video track with the source's non-video tracks. Inside watermark, decoded frames wait in a map
 * keyed by presentation time, a text mask is built once from the first frame's size, and draw
 * blends it into every frame before encoding.
 */
package com.ralviria.logiceditor.Carol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.R;
import com.ralviria.logiceditor.barbara.Anna;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.TreeMap;

/**
 * Watermark: draws a typed text in the bottom right corner of every frame, re-encodes the video and
 * keeps the source's audio.
 */
public class izabella extends AppCompatActivity {
    /**
     * Frames come out of the decoder in decode order; this many are held to put them back in
     * presentation order.
     */
    private static final int REORDER = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diane.showEditor(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so an empty or spaces-only entry gets a toast and nothing
                // is saved.
                final String text = ((EditText) findViewById(R.id.watermarkText)).getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(izabella.this, "Type a watermark text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                diane.save(izabella.this, "Watermark", new diane.Job() {
                    @Override
                    public void write(File out) throws Exception {
                        // The re-encoded video goes to a temp file in the cache folder, which the
                        // finally block deletes whether the job succeeds or throws.
                        File drawn = File.createTempFile("watermark", ".mp4", getCacheDir());
                        try (FileDataSourceImpl source = diane.open(izabella.this, Anna.selectedVideoUri)) {
                            // jcodec reads through its own channel on the same Uri, closed as soon
                            // as watermark returns, while source stays open for mp4parser.
                            try (FileChannel video = diane.channel(izabella.this, Anna.selectedVideoUri)) {
                                watermark(video, drawn, text);
                            }
                            Movie movie = MovieCreator.build(source), result = new Movie();
                            result.setMatrix(movie.getMatrix());
                            try (FileDataSourceImpl drawnSource = new FileDataSourceImpl(drawn)) {
                                // Each video track is replaced by the redrawn file's first track,
                                // which takes the source track's matrix so rotation is kept; audio
                                // and any other track are added unchanged.
                                for (Track track : movie.getTracks()) {
                                    if (track.getHandler().equals("vide")) {
                                        Track redrawn = MovieCreator.build(drawnSource).getTracks().get(0);
                                        redrawn.getTrackMetaData().setMatrix(track.getTrackMetaData().getMatrix());
                                        result.addTrack(redrawn);
                                    } else {
                                        result.addTrack(track);
                                    }
                                }
                                // Runs while source and drawnSource are both still open, because
                                // the tracks handed to the builder were made from them.
                                diane.write(result, out);
                            }
                        } finally {
                            drawn.delete();
                        }
                    }
                });
            }
        });
        findViewById(R.id.watermarkText).setVisibility(View.VISIBLE);
    }

    /**
     * Decodes the H.264 video track, draws the text on each frame and encodes the frames into out
     * with the source's timing.
     */
    static void watermark(FileChannel in, File out, String text) throws IOException {
        // A file without a video track fails the save, and diane.save shows this message in its
        // toast.
        DemuxerTrack track = MP4Demuxer.createMP4Demuxer(new FileChannelWrapper(in)).getVideoTrack();
        if (track == null) {
            throw new IOException("The video has no video track");
        }
        H264Decoder decoder = H264Decoder.createH264DecoderFromCodecPrivate(track.getMeta().getCodecPrivate());
        Size size = track.getMeta().getVideoCodecMeta().getSize();
        // Decode target rounded up to whole 16-pixel blocks per side, so 1920x1080 gives
        // 1920x1088; it is reused for every packet.
        byte[][] buffer = Picture.create((size.getWidth() + 15) & ~15, (size.getHeight() + 15) & ~15, ColorSpace.YUV444).getData();
        H264Encoder encoder = H264Encoder.createH264Encoder();
        try (SeekableByteChannel channel = NIOUtils.writableChannel(out)) {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            // The output track, the mask and the first timestamp are all set when the first frame
            // is emitted.
            MuxerTrack video = null;
            TreeMap<Long, Picture> frames = new TreeMap<>();
            int[] mask = null;
            long first = 0, frameNo = 0, lastDuration = 0;
            int timescale = 1;
            Packet packet = track.nextFrame();
            // Keeps going after the input ends until every held frame has been emitted.
            while (packet != null || !frames.isEmpty()) {
                if (packet != null) {
                    Picture decoded = decoder.decodeFrame(packet.getData(), buffer);
                    // The decoder's buffer is reused: keep a copy, tagged as the encoder's colour space.
                    Picture frame = Picture.createCropped(decoded.getWidth(), decoded.getHeight(), ColorSpace.YUV420J, decoded.getCrop());
                    for (int plane = 0; plane < 3; plane++) {
                        System.arraycopy(decoded.getPlaneData(plane), 0, frame.getPlaneData(plane), 0, frame.getPlaneData(plane).length);
                    }
                    // Keyed by presentation time, so the map hands frames back in display order.
                    frames.put(packet.getPts(), frame);
                    // Only a packet that is the latest so far sets lastDuration, so the frame
                    // emitted last gets the duration of the latest frame.
                    if (packet.getPts() == frames.lastKey()) {
                        lastDuration = packet.getDuration();
                    }
                    // The timescale of the last packet read is used for every output packet.
                    timescale = packet.getTimescale();
                    packet = track.nextFrame();
                    // Reading continues while 16 or fewer frames are held, so one is emitted per
                    // packet once 17 wait; after the input ends, each pass emits one.
                    if (packet != null && frames.size() <= REORDER) {
                        continue;
                    }
                }
                // The earliest held frame goes out next.
                Map.Entry<Long, Picture> next = frames.pollFirstEntry();
                Picture picture = next.getValue();
                if (video == null) {
                    video = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(
                            new Size(picture.getCroppedWidth(), picture.getCroppedHeight()), ColorSpace.YUV420J));
                    // Built once from the first frame's cropped size and reused for every later
                    // frame.
                    mask = mask(text, picture.getCroppedWidth(), picture.getCroppedHeight());
                    // Output times start at zero: a first pts of 1001 makes 1001 → 0 and 2002 →
                    // 1001.
                    first = next.getKey();
                }
                draw(picture, mask);
                VideoEncoder.EncodedFrame encoded = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
                // The gap to the next held frame: with 1000 and 2000 still waiting, emitting 1000
                // gives a duration of 1000.
                long duration = frames.isEmpty() ? lastDuration : frames.firstKey() - next.getKey();
                video.addFrame(Packet.createPacket(encoded.getData(), next.getKey() - first, timescale, duration, frameNo++,
                        encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            // Writes the file's index; it has to run before the try block closes the channel.
            muxer.finish();
        }
    }

    /**
     * The text drawn with Android's Canvas in the bottom right corner, as one alpha value a pixel.
     */
    static int[] mask(String text, int width, int height) {
        // Same size as the cropped frame, so mask[y * width + x] lines up with the loop in draw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // One sixth of the height, at least 10: a 720-pixel frame gives text 120 high, 36 pixels
        // from the right and bottom edges.
        paint.setTextSize(Math.max(height / 6f, 10));
        paint.setTextAlign(Paint.Align.RIGHT);
        new Canvas(bitmap).drawText(text, width - height / 20f, height - height / 20f, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift keeps only the alpha byte, 0 to 255.
            pixels[i] >>>= 24;
        }
        return pixels;
    }

    /**
     * Blends white into the frame where the mask has the text (jcodec stores samples less 128).
     */
    static void draw(Picture picture, int[] mask) {
        // The mask covers the cropped area, so plane indexes add the crop offsets x0 and y0.
        int width = picture.getCroppedWidth(), height = picture.getCroppedHeight(), x0 = picture.getStartX(), y0 = picture.getStartY();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int alpha = mask[y * width + x];
                // Most pixels lie outside the text and are left untouched.
                if (alpha == 0) {
                    continue;
                }
                byte[] luma = picture.getPlaneData(0);
                int i = (y + y0) * picture.getPlaneWidth(0) + x + x0;
                // Moves luma toward 127, white in jcodec's form: stored -28 at alpha 128 becomes
                // -28 + 155 * 128 / 255 = 49, and alpha 255 gives 127.
                luma[i] = (byte) (luma[i] + (127 - luma[i]) * alpha / 255);
                // The chroma planes are half size, so only the even-x, even-y pixel of each 2x2
                // block touches them.
                if (((x | y) & 1) == 0) {
                    for (int plane = 1; plane < 3; plane++) {
                        byte[] chroma = picture.getPlaneData(plane);
                        int j = ((y + y0) >> 1) * picture.getPlaneWidth(plane) + ((x + x0) >> 1);
                        // Pulls chroma toward 0, no colour in jcodec's form, so the text comes out
                        // white rather than tinted.
                        chroma[j] = (byte) (chroma[j] - chroma[j] * alpha / 255);
                    }
                }
            }
        }
    }
}
