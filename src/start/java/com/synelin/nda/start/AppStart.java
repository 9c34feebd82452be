package com.synelin.nda.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the stand-in server, then the app as Android would under Robolectric —
 * NdaApplication, then the launcher activity read from the manifest, following each screen that
 * the app itself opens. It prints the activity on screen with its visible texts and saves a PNG
 * of it under target/start/. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            Host host = new Host();
            host.launch(Host.launcherIntent());
            String shown = "";
            int picture = 0;
            long end = System.currentTimeMillis() + 60_000;
            while (System.currentTimeMillis() < end) {
                Activity activity = host.settle(3_000, 20_000);
                if (host.describe().equals(shown)) {
                    break;
                }
                shown = host.describe();
                File png = host.screenshot(new File("target/start/" + (++picture) + "-"
                        + activity.getClass().getSimpleName() + ".png"));
                System.out.println("ON SCREEN: " + activity.getClass().getName());
                System.out.println("TEXTS: " + host.texts());
                System.out.println("PICTURE: " + png.getPath());
            }
        }
    }
}
