package com.synelin.nda.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, as Android would: it starts the activity
 * that an intent names, lets the main thread and the network run, and follows every activity that
 * the app itself starts. It also reads what a screen shows and saves a picture of it.
 */
public final class Host {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    private final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
    private Activity current;
    /** The user has left the app (home key): its screens are stopped. */
    private boolean away;
    /** Another app that the screen on top started for a result covers it: that screen is stopped. */
    private boolean covered;

    public Host() {
        // Frames come as the clock moves, as on a device: a looping animation then does not keep
        // the main thread busy for ever.
        ShadowChoreographer.setPaused(true);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity, read from the manifest. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    public Activity current() {
        return current;
    }

    /** Creates, starts and resumes the activity that the intent names; it becomes the current one. */
    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // As Android does: the screen below pauses, the new one comes up, then the one below
            // stops, so the app never counts as in the background between the two.
            ActivityController<? extends Activity> previous = started.isEmpty() || away || covered ? null : started.get(started.size() - 1);
            away = false;
            covered = false;
            if (previous != null) {
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                    started.remove(previous);
                }
            }
            // A new task ends the screens of the old one.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                started.forEach(ActivityController::destroy);
                started.clear();
            }
            started.add(controller);
            current = controller.get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user leaves the app for the device's home screen: the screen on top pauses and stops. */
    public void leave() {
        started.get(started.size() - 1).pause().stop();
        away = true;
        step();
    }

    /** Runs the services that the app has started since the last call, as Android would. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Hands a push message to the app as Android does: the service that the manifest names for
     * Firebase's messaging event is started with the message's data.
     */
    @SuppressWarnings("unchecked")
    public void push(Map<String, String> data) throws ClassNotFoundException {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        ResolveInfo service = app().getPackageManager().resolveService(intent, 0);
        intent.setClassName(app(), service.serviceInfo.name);
        data.forEach(intent::putExtra);
        Robolectric.buildService((Class<? extends Service>) Class.forName(service.serviceInfo.name), intent).create().startCommand(0, 1);
        step();
    }

    /** Runs the main thread and waits for the network for a moment. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs until the app starts another activity, which is then launched, or until the condition
     * holds, or the time is up. Returns true when the condition held.
     */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            followStarted();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launches the activities that the app has started since the last call, and goes back to the
     * activity below (handing it the result it asked for) when the current one finishes; returns
     * how many screens changed.
     */
    public int followStarted() {
        runServices();
        int count = 0;
        ShadowActivity.IntentForResult next;
        while (current != null && (next = shadowOf(current).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() == null) {
                if (next.requestCode >= 0 && !covered) {
                    started.get(started.size() - 1).pause().stop();
                    covered = true;
                }
                outside.add(next);
                continue;
            }
            launch(next.intent);
            requests.put(current, next);
            count++;
        }
        if (current != null && current.isFinishing() && started.size() > 1) {
            Activity finished = current;
            ActivityController<? extends Activity> top = started.remove(started.size() - 1).pause();
            ActivityController<? extends Activity> below = started.get(started.size() - 1);
            ShadowActivity.IntentForResult request = requests.remove(finished);
            if (request != null && request.requestCode >= 0) {
                shadowOf(below.get()).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            below.restart().resume();
            top.stop().destroy();
            current = below.get();
            count++;
        }
        return count;
    }

    /**
     * The oldest intent for another app (a chooser, the gallery, the camera, a browser) that the
     * app started for a result since the last call, or null; answer it with {@link #answer}.
     */
    public ShadowActivity.IntentForResult outside() {
        return outside.isEmpty() ? null : outside.remove(0);
    }

    /**
     * Hands the other app's result back to the current activity, as Android does on return: the
     * screen restarts, gets the result, then resumes.
     */
    public void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        ActivityController<? extends Activity> top = started.get(started.size() - 1);
        if (covered) {
            top.restart();
        }
        shadowOf(current).receiveResult(request.intent, resultCode, data);
        if (covered) {
            top.resume();
            covered = false;
        }
        step();
    }

    /** Runs until no activity is started and nothing changes on screen for the quiet time. */
    public Activity settle(long quietMillis, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        String last = describe();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            step();
            String now = followStarted() > 0 ? "" : describe();
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
        }
        return current;
    }

    /** The showing dialog on top of the current screen, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that are visible on the current screen and its showing dialog. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (current != null) {
            collect(current.getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public String describe() {
        return (current == null ? "none" : current.getClass().getSimpleName()) + " " + texts();
    }

    /** Lays the screen out at a phone's size and saves it as a PNG. */
    public File screenshot(File file) throws Exception {
        View root = current.getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View decor = dialog.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            canvas.drawColor(0x80000000);
            canvas.translate(width / 20f, (height - decor.getMeasuredHeight()) / 2f);
            decor.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
