package com.ixdelin.crest_it;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.activity.HomeActivity;
import com.ixdelin.crest_it.activity.LoginActivity;
import com.ixdelin.crest_it.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Each test gets a fresh stand-in server (stubs/server) that the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty(ApiUtils.SERVER_PROPERTY, server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiUtils.SERVER_PROPERTY);
    }

    /** Idles the main looper, where the server's answers arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the server has been asked for this path this many times, and its answer handled. */
    protected void waitForCalls(String path, int times) throws InterruptedException {
        waitFor(() -> server.calls.stream().filter(path::equals).count() >= times);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
    }

    /** Types the user name and password into LoginActivity and logs in; returns what it opened. */
    public static Intent login(String userName, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The texts (or hints, for empty fields) of the visible views under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            TextView view = (TextView) root;
            CharSequence text = view.getText().length() > 0 || view.getHint() == null ? view.getText() : "[" + view.getHint() + "]";
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the visible view under root whose text this is, as a user would. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MainActivity showing the dashboard of this dashType. */
    protected static MainActivity dashboard(String dashType) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("dashType", dashType)).setup().get();
    }

    /** The component class name of the next activity this one started. */
    protected static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
