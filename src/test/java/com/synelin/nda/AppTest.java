package com.synelin.nda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.synelin.nda.manager.SocketManager;
import com.synelin.nda.start.Host;
import com.synelin.nda.start.StandInServer;
import com.synelin.nda.tools.Tools;

import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Runs the app from its start against the stand-in server, through the host that the start uses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Host host = new Host();

    @Before
    public void serve() throws Exception {
        StandInServer.shared();
    }

    /**
     * Ends the test as the end of the app's process would: the app's singletons (the socket and
     * its listeners, the counts of started screens, the popup that Tools last showed) would
     * otherwise outlive the test's application.
     */
    @After
    public void endProcess() throws Exception {
        Field instance = SocketManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            Field socket = SocketManager.class.getDeclaredField("mSocket");
            socket.setAccessible(true);
            Socket open = (Socket) socket.get(instance.get(null));
            open.off();
            open.close();
            instance.set(null, null);
        }
        for (Class<?> manager : new Class<?>[]{com.synelin.nda.manager.ApplicationManager.class,
                com.synelin.nda.tools.ApplicationManager.class}) {
            Field counts = manager.getDeclaredField("instance");
            counts.setAccessible(true);
            counts.set(null, null);
        }
        // Left showing, it would keep the next test's editor from showing its moderation popup.
        Field popup = Tools.class.getDeclaredField("dialog");
        popup.setAccessible(true);
        popup.set(null, null);
        // The file provider keeps the folders that it first saw, and each test has folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the app from its launcher and runs until the given activity is on screen. */
    protected <T extends Activity> T startOn(Class<T> screen) {
        host.launch(Host.launcherIntent());
        return waitFor(screen);
    }

    protected <T extends Activity> T waitFor(Class<T> screen) {
        if (!host.runUntil(() -> screen.isInstance(host.current()) && !host.current().isFinishing(), 30_000)) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", on screen: " + host.describe());
        }
        return screen.cast(host.current());
    }

    /** Runs until a popup shows; returns it. */
    protected AlertDialog popup() {
        if (!host.runUntil(() -> Host.dialog() instanceof AlertDialog, 30_000)) {
            throw new AssertionError("expected a popup, on screen: " + host.describe());
        }
        return (AlertDialog) Host.dialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The next intent that the screen sent (and that the host has not followed). */
    protected static Intent sent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void click(View view) {
        view.performClick();
        host.step();
    }

    /** Taps the row of a list, as a finger would. */
    protected void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        host.step();
    }

    /** Calls the stand-in server directly, as a client of its API. */
    protected static JSONObject call(String method, String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("nda.server") + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/x.nda.v4+json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }
}
