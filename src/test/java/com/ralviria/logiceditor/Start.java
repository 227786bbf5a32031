package com.ralviria.logiceditor;

import android.app.Activity;
import android.content.Intent;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launches the manifest's launcher activity in Robolectric, lets the splash's
 * second pass, and saves a picture of the screen that then shows as target/start.png. Left out of
 * the default test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.setUp();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launcher entry, so the test follows whatever
        // activity starts the app.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // The host records a started service; run it, as the system would.
        Intent service = shadowOf(splash).getNextStartedService();
        // Flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(Activity.class.getClassLoader().loadClass(service.getComponent().getClassName())
                .asSubclass(Service.class), service).create().startCommand(0, 1);
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                Activity.class.getClassLoader().loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // Home fills its grid after a second, and the icons then load.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View root = home.get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path, so it resolves against the working directory, which under Maven is the
        // module root.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Showing " + home.get().getClass().getName() + "; picture: " + out.getAbsolutePath());
    }
}
