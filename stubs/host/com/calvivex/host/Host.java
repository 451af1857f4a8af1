package com.calvivex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calvivex.stub.server.TrackerServer;
import com.calvivex.ugg.view.activity.notitle.AppStartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * Stands in for the phone that hosts the app: Robolectric runs it here. It starts the tracker server
 * stand-in unless one listens already, points the JVM's proxy settings at it, launches AppStartActivity
 * as the launcher does, answers permission prompts as the user, starts each activity that the app starts,
 * hands results back to the activity that asked for them, and draws each screen that shows to a PNG.
 */
public class Host {
    public static final int PORT = Integer.getInteger("tracker.port", 8866);

    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private final Map<Activity, ShadowActivity.IntentForResult> startedFor = new HashMap<>();
    private final Map<Activity, Activity> starters = new HashMap<>();
    private final Set<PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private TrackerServer server;
    private int shots;
    public boolean grantPermissions = true;
    /** Whether each screen that shows is drawn to a PNG (the start's pictures). */
    public boolean screens;

    /** A host whose own tracker stand-in, on a free port, starts from the seed data. */
    public Host() {
        this(false);
    }

    /**
     * Points the proxy settings at a tracker stand-in: with shared, the one listening on PORT (started
     * there when none is), else a new one on a free port.
     */
    public Host(boolean shared) {
        int port = PORT;
        if (!shared || !listening(port)) {
            try {
                server = TrackerServer.start(shared ? port : 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            port = server.port();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public TrackerServer server() {
        return server;
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Launches the app as the launcher does and settles. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppStartActivity.class);
        live.add(Robolectric.buildActivity(AppStartActivity.class, intent).setup());
        settle();
        return top();
    }

    /** Makes the activity on top anew, as the system does on a configuration change, and settles. */
    public Activity recreate() {
        for (ActivityController<? extends Activity> controller : live) {
            if (controller.get() == top()) {
                controller.recreate();
                break;
            }
        }
        settle();
        return top();
    }

    /** The activity on top: the newest one that is not finishing. */
    public Activity top() {
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity activity = live.get(i).get();
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    /**
     * Runs the main looper and the app's requests until nothing is left to do: answers permission
     * prompts, starts the activities the app starts and hands back results, for at most 20 s.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = requestsInFlight() | answerPermissions() | followActivities() | closeFinished();
            quiet = busy ? 0 : quiet + 1;
            pause(busy ? 20 : 10);
        }
    }

    /** Settles until the condition holds, for at most 20 s. */
    public boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        do {
            settle();
            if (condition.getAsBoolean()) return true;
            pause(50);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A request is on its way while a thread of the app's HTTP client runs, or a pooled thread (the HTTP
     * client's, the reply parser's) has a task and is not back waiting for the next one.
     */
    private static boolean requestsInFlight() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            StackTraceElement[] frames = thread.getValue();
            // a pooled thread that has just started runs no frame yet
            String name = thread.getKey().getName();
            if (frames.length == 0 && (name.equals("RxVolley") || name.startsWith("pool-"))) return true;
            boolean pooled = false;
            boolean waiting = false;
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().startsWith("com.kymjs.rxvolley")) return true;
                if (frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor")) {
                    pooled |= frame.getMethodName().equals("runWorker");
                    waiting |= frame.getMethodName().equals("getTask");
                }
            }
            // a waiting thread that has been handed a task runs again before it leaves getTask
            Thread.State state = thread.getKey().getState();
            boolean parked = state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING;
            if (pooled && !(waiting && parked)) return true;
        }
        return false;
    }

    private boolean answerPermissions() {
        boolean asked = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(live)) {
            Activity activity = controller.get();
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || !answered.add(request)) continue;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (grantPermissions) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            try {
                // the platform clears this when it hands the answer back; a later prompt waits on it
                Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
                pending.setAccessible(true);
                pending.setBoolean(activity, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            asked = true;
        }
        return asked;
    }

    private boolean followActivities() {
        if (live.isEmpty()) return false;
        Activity starter = top();
        ShadowActivity.IntentForResult next = shadowOf(live.get(0).get()).getNextStartedActivityForResult();
        if (next == null) return false;
        Intent intent = next.intent;
        if (intent.getComponent() == null) return true;
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & clearTask) == clearTask) {
            // as the platform does, the task's activities end before the new one starts it again
            for (ActivityController<? extends Activity> old : live) old.get().finish();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        live.add(controller);
        if (next.requestCode >= 0 && starter != null) {
            startedFor.put(controller.get(), next);
            starters.put(controller.get(), starter);
        }
        if (screens) shot(controller.get());
        return true;
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(live)) {
            Activity activity = controller.get();
            if (!activity.isFinishing()) continue;
            live.remove(controller);
            controller.pause().stop().destroy();
            Activity starter = starters.remove(activity);
            ShadowActivity.IntentForResult request = startedFor.remove(activity);
            if (starter != null && !starter.isFinishing()) {
                shadowOf(starter).receiveResult(request.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            Activity shown = top();
            if (shown != null && screens) shot(shown);
            closed = true;
        }
        return closed;
    }

    /** Draws the activity's window to target/screens/NN-Name.png. */
    public void shot(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the activities and the server that this host started. */
    public void close() {
        for (ActivityController<? extends Activity> controller : live) {
            controller.pause().stop().destroy();
        }
        live.clear();
        if (server != null) server.stop();
    }
}
