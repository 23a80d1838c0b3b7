package com.mm.android.easy4ip;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.AppDatabaseHelper;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** The host's part of a start: what the launcher and the system do around the app's own screens. */
public final class AppHost {
    private AppHost() {
    }

    /**
     * The host starts a new process for each run of the app; Robolectric builds a new Application for each test in
     * one JVM, while ARouter keeps its routes and providers in statics bound to the first one, and the device database
     * (its helper and the device stores) is held in statics too. Call after each test so that the next Application's
     * start initialises ARouter again and opens its own database.
     */
    public static void endProcess() {
        // the app's running tasks end with the process: their answers reach this test's main thread, not the next's
        for (int i = 0; i < 250 && !tasksEnded(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        // the device stores and the database helper go with the process, so the next test's app reads its own rows
        ProviderFactory.getDeviceCacheManager().release();
        forgetDatabaseHelper();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        forgetStoredPrefs();
        resetCloud();
    }

    /** Puts the cloud stand-in back on its seed data, at the address of the app's server setting. */
    private static void resetCloud() {
        try (Scanner config = new Scanner(RuntimeEnvironment.getApplication().getResources()
                .openRawResource(R.raw.oem_config_server)).useDelimiter("\\A")) {
            String xml = config.next();
            URL reset = new URL("http://" + tag(xml, "host") + ":" + tag(xml, "httpPort") + "/reset");
            HttpURLConnection connection = (HttpURLConnection) reset.openConnection();
            connection.setRequestMethod("POST");
            if (connection.getResponseCode() != 204) {
                throw new AssertionError("cloud stand-in not reset");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The code of the last mail the cloud sent to the account, read as its owner reads the mail (waits for the mail). */
    public static String mailedCode(String account) throws InterruptedException {
        String[] mail = {null};
        await(() -> {
            try (Scanner config = new Scanner(RuntimeEnvironment.getApplication().getResources()
                    .openRawResource(R.raw.oem_config_server)).useDelimiter("\\A")) {
                String xml = config.next();
                HttpURLConnection connection = (HttpURLConnection) new URL("http://" + tag(xml, "host") + ":" + tag(xml, "httpPort")
                        + "/mail?to=" + account).openConnection();
                if (connection.getResponseCode() == 200) {
                    try (Scanner text = new Scanner(connection.getInputStream()).useDelimiter("\\A")) {
                        mail[0] = text.next();
                    }
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return mail[0] != null;
        });
        if (mail[0] == null) {
            throw new AssertionError("no mail to " + account);
        }
        return mail[0].replaceAll("\\D", "");
    }

    private static String tag(String xml, String name) {
        return xml.substring(xml.indexOf("<" + name + ">") + name.length() + 2, xml.indexOf("</" + name + ">"));
    }

    /**
     * The app's preference store keeps the SharedPreferences of the first Application of the JVM, so a saved
     * session would outlive the test; a new process starts with none.
     */
    public static void forgetStoredPrefs() {
        try {
            Class<?> holder = Class.forName("com.mm.android.mobilecommon.utils.PreferenceStore$SingletonHolder");
            java.lang.reflect.Field instance = holder.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            java.lang.reflect.Field prefs = instance.getType().getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(instance.get(null), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the app's task pool has no task running or waiting. */
    public static boolean tasksEnded() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) RxTaskManager.threadPool;
        return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
    }

    private static void forgetDatabaseHelper() {
        try {
            java.lang.reflect.Field instance = AppDatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void grantPermissions() {
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts the launcher activity as the home screen would; the app's task is then among the recent tasks the
     * system gives the app (its own).
     */
    public static ActivityController<SplashActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.id = 1;
        task.baseIntent = intent;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setRecentTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Runs the main looper (and lets background threads work) until the app starts an activity from the given
     * screen or from the application; builds it.
     */
    public static Activity nextScreen(Activity from, long maxMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < maxMillis; t += 100) {
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return start(next);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return null;
    }

    /** Builds the activity an intent names, as the system would on startActivity. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and lets background threads work) until done, for up to 10 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // the condition is asked once a round (some move the clock), and its last answer is the result
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 500 && !done; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            done = condition.getAsBoolean();
        }
        return done;
    }

    /** Types account and password into the login screen and taps login. */
    public static UserLoginActivity login(String account, String password) throws InterruptedException {
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.user_login_password)).setText(password);
        screen.findViewById(R.id.user_login_button).performClick();
        return screen;
    }

    /** First launch, log in with the seed account, then launch the app again: the saved session opens the main screen. */
    public static Activity mainScreen() throws InterruptedException {
        return mainScreen("demo@example.com", "demo1234");
    }

    /** The same with another seed account. */
    public static Activity mainScreen(String account, String password) throws InterruptedException {
        grantPermissions();
        // the first launch of a new install goes through the splash screen (its one-time wipe of stored account
        // data) to the login screen
        nextScreen(launch().get(), 10000);
        UserLoginActivity login = login(account, password);
        if (!await(login::isFinishing)) {
            throw new AssertionError("login failed");
        }
        // the main screen the login screen opens is left to the next launch, which opens it with the saved session
        Application app = RuntimeEnvironment.getApplication();
        await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Shadows.shadowOf(app).getNextStartedActivity();
        return nextScreen(launch().get(), 10000);
    }

    /** A finger's drag across the view, from one x to another at one height: down, move, up. */
    public static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** A finger's tap at a point of the view: down, then up 50 ms later. */
    public static void tapAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether a user sees the view: shown, with a size, and wholly inside its window (as the last layout placed it). */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }
}
