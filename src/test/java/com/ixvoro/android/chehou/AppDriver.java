package com.ixvoro.android.chehou;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvoro.android.chehou.main.activity.Splash;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.stubs.server.StubServers;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as the host and a user would: the server stand-ins, the permissions, Splash's
 * delay, the screens the app starts (opened as the system would), typing and waiting for answers.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the server stand-ins (once), puts their data back to the seed, grants Splash's permissions. */
    public static void host() throws IOException, ReflectiveOperationException {
        StubServers.start();
        // ButterKnife's click guard is a static flag that a queued runnable opens again; a test that
        // ended before that runnable ran would leave it closed for the next one.
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        // Each test has its own files folder, which FileProvider's static cache of roots would not know.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        StubServers.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
    }

    /** Launches Splash, lets its delay pass and opens the screen it starts. */
    public static Activity start() {
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow();
    }

    /** From the start, signs in on the login screen and opens the screen the app goes to. */
    public static Activity signIn(String account, String password) {
        Activity login = start();
        ((TextInputLayout) login.findViewById(R.id.user_text_input)).getEditText().setText(account);
        ((TextInputLayout) login.findViewById(R.id.pwd_text_input)).getEditText().setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow();
    }

    /** Opens the screen the app started last, as the system would; null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view and lets the tap finish (ButterKnife takes the next tap only after that). */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Taps the main screen's tab at the index, as the user does, and lets its page show. */
    public static void tab(Activity main, int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        idle();
    }

    /** Taps every text view under the root that shows the text, as a popup's item is tapped. */
    public static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** Runs the steps while the app API is out of reach (its setting points at a closed port), then puts it back. */
    public static void unreachable(Runnable steps) throws IOException {
        String url = System.getProperty(StubServers.API_URL_PROPERTY);
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(StubServers.API_URL_PROPERTY, "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/api/");
        }
        ReflectionHelpers.setStaticField(NetUtil.class, "apiServices", null);
        try {
            steps.run();
        } finally {
            System.setProperty(StubServers.API_URL_PROPERTY, url);
            ReflectionHelpers.setStaticField(NetUtil.class, "apiServices", null);
        }
    }

    /** Sets the versionCode the package manager gives for the installed app. */
    public static void installedVersion(int versionCode) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (answers from the servers come on it); 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a user sees under the view, one a line (a button's in brackets, a field's hint when it is empty). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(view instanceof android.widget.Button ? "[" + shown + "]" : shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
