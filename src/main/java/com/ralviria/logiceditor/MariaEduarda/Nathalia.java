/*
 * Lists the saved videos from the Gallery folder and the mp3 files in the app folder in two lists,
 * and goes home on back.
 */
package com.ralviria.logiceditor.MariaEduarda;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ralviria.logiceditor.Carla.diane;
import com.ralviria.logiceditor.MariaEduarda.vitoria.Helena;
import com.ralviria.logiceditor.MariaEduarda.vitoria.sabrina;
import com.ralviria.logiceditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My Work: the saved videos (AppFolder/Gallery/*.mp4) and the audio (AppFolder/*.mp3).
 */
public class Nathalia extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywork);
        ((ListView) findViewById(R.id.videoList)).setAdapter(new sabrina(this, files(diane.AppFolder + "/Gallery", ".mp4")));
        ((ListView) findViewById(R.id.audioList)).setAdapter(new Helena(this, files(diane.AppFolder, ".mp3")));
    }

    /**
     * The paths of the folder's files with that ending, by name; the folder is made when missing.
     */
    private static ArrayList<String> files(String folder, String ending) {
        // Creating the folder first means the list just comes up empty when nothing has been saved
        // yet.
        File dir = new File(folder);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the path cannot be listed, and then the list stays empty.
        File[] found = dir.listFiles();
        if (found != null) {
            // File ordering compares pathnames, so names of the form name_millis.mp4 group by
            // editor and then by save time.
            Arrays.sort(found);
            for (File file : found) {
                if (file.isFile() && file.getName().endsWith(ending)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    @Override
    public void onBackPressed() {
        // Goes home instead of back to the editor that opened this screen.
        diane.backHome(this);
    }
}
