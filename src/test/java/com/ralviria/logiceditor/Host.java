package com.ralviria.logiceditor;

import android.os.Looper;

import com.ralviria.logiceditor.Carla.diane;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app's host set up as on a device without Google Play services, and
 * waiting for work that ends on the main thread.
 */
class Host {
    static void setUp() throws IOException {
        if (new File(diane.AppFolder).exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(new File(diane.AppFolder).toPath())) {
                // Files.walk lists each folder before its contents, and reversing the order
                // deletes children first so every folder is already empty when it is deleted.
                paths.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /**
     * Runs the main looper, its clock keeping pace, until the condition holds (10 s at most).
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 25 ms make the 10 s limit. The sleep lets background threads run, and
        // idleFor moves the looper clock so delayed posts fire.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        // Checked once more so that a condition met in the last round still passes.
        assertTrue("timed out", condition.call());
    }

    static File media(String name, File folder) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // REPLACE_EXISTING lets a test copy the same file into a folder twice without throwing.
        Files.copy(new File("src/test/resources/media/" + name).toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
