/*
 * Mute editor: diane supplies the screen, and its Save click passes a job to diane.save. The job
 * builds a movie from the picked video, keeps only the video track through diane.videoOnly and
 * writes it to the file diane.save hands over. Back goes home through diane.
 */
package com.ralviria.logiceditor.camilla;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.barbara.Anna;

import java.io.File;

/**
 * Mute: saves the picked video without its audio; the video track is copied as it is.
 */
public class jeniffer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diane.showEditor(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diane.save(jeniffer.this, "Mute", new diane.Job() {
                    @Override
                    public void write(File out) throws Exception {
                        // The source is opened inside try-with-resources, so it is closed only
                        // after diane.write has written the built movie from it.
                        try (FileDataSourceImpl video = diane.open(jeniffer.this, Anna.selectedVideoUri)) {
                            diane.write(diane.videoOnly(MovieCreator.build(video)), out);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        diane.backHome(this);
    }
}
