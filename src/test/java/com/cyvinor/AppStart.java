package com.cyvinor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cyvinor.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -B test -Pstart): Robolectric is the app's host here. It starts the
 * server stand-in on the address the app is pointed at, then launches the manifest's MAIN/LAUNCHER activity of a fresh install, lets it run, and saves a PNG of each screen
 * it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String address = System.getProperty("cyvinor.server");
        StubServer.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Activity activity = TestSupport.launch(intent);
            TestSupport.idle(800); // lets images that load in the background arrive
            String name = activity.getClass().getSimpleName();
            File file = new File("target/screens", screen + "-" + name + ".png");
            TestSupport.screenshot(activity, file);
            System.out.println("screen " + screen + ": " + name + " -> " + file);
            intent = nextStartedWithin(activity, 3000);
        }
    }

    private static Intent nextStartedWithin(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            TestSupport.idle(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }
}
