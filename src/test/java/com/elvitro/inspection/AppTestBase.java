package com.elvitro.inspection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;
import com.elvitro.inspection.ui.activity.LoginActivity;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in backend, started on the port that
 * R.string.backend_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(Uri.parse(app.getString(R.string.backend_url)).getPort());
    }

    @After
    public void stopBackend() throws Exception {
        // A phone creates BaseApplication once per process; Robolectric once per test, in one JVM.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static null, the next test's application gets a new default bus instead of one
        // still holding this test's subscribers.
        bus.set(null, null);
        // ButterKnife re-enables clicks from a main-looper task that Robolectric drops between tests.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        backend.stop();
    }

    /** The disclaimer accepted and the tutorial seen, as after the first start. */
    protected void skipFirstStart() {
        AppPreferences prefs = new AppPreferences(app);
        prefs.setAcceptedDisclaimer(true);
        prefs.setSeenIntro(true);
    }

    /** Logs in through the login form; returns the activity it opens. */
    protected Activity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_bt_submit).performClick();
        // The login answer comes back asynchronously, so wait until the form has started its next
        // screen.
        waitUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return startNext(login);
    }

    /** Logs in as the stand-in's driver and returns the saved configurations screen. */
    protected InspectionStartupActivity loginAsDriver() {
        skipFirstStart();
        return (InspectionStartupActivity) login("driver@example.com", "secret123");
    }

    /** Starts, as Android would, the activity that the given one started last. */
    protected static Activity startNext(Activity from) {
        // This takes the intent off the record, so a second call finds an earlier one or null. A
        // null intent fails below with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // Building with the intent passes its extras on to the started screen.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and so the app's coroutines) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // Work already queued runs once before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The pause lets the backend's threads answer between two runs of the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
