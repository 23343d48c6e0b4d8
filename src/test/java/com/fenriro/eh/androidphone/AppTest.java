/*
 * Base for Robolectric tests that drive screens as a user would. It opens activities, follows the
 * intent each one started last, types and clicks by view id, confirms the latest alert dialog and
 * reads the latest toast. Time on the main looper moves only through these helpers. idle runs what
 * is due now, pump moves the shadow clock in 16 ms ticks, and pumpUntil repeats ticks under a
 * real-time deadline so work off the looper can finish. storeUser and storedUser read and write
 * the shared-preferences key 'key_userinfo' that the tests check for login state.
 */
package com.fenriro.eh.androidphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.fenriro.eh.androidphone.activity.start.LoadingActivity;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.model.UserBean;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Helpers for tests that work the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs only tasks due at the current shadow time; delayed posts such as the splash screen's
     * timer stay queued.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper while the clock moves on in 16 ms steps (pull-to-refresh re-posts its
     * scroller on a still clock), until the condition holds or ten seconds of real time pass.
     */
    protected static void pumpUntil(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is wall-clock time, not shadow time, so a condition that never holds costs
        // about ten seconds; the loop then returns without failing and the caller's next assert
        // reports it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            pump(16);
            try {
                // The short real sleep gives threads outside the looper, such as network calls,
                // time to post their results between ticks.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static void pump(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Time advances in whole 16 ms ticks rounded up: pump(100) runs t = 0, 16, …, 96, seven
        // ticks, and moves the clock 112 ms.
        for (long t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // At most 100 due tasks run per tick, so a task that re-posts itself for the same
            // moment cannot spin forever; tasks due later than the new uptime wait for a later
            // tick.
            for (int i = 0; i < 100 && !looper.isIdle()
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
                looper.runOneTask();
            }
        }
    }

    protected static UserBean.Data storeUser(String json) {
        // Gson parses the single-quoted JSON the tests pass, and fields left out keep their
        // defaults.
        UserBean.Data user = new Gson().fromJson(json, UserBean.Data.class);
        // Saving under the key the app reads makes the next launch act as if this user were
        // already logged in.
        SPUtil.saveObjectToShare(THApplication.getInstance(), "key_userinfo", user);
        return user;
    }

    protected static Object storedUser() {
        return SPUtil.getObjectFromShare(THApplication.getInstance(), "key_userinfo");
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked at once.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The login screen, reached from the launcher with no stored user. */
    protected static Activity loginScreen() {
        Activity loading = open(LoadingActivity.class);
        // One second of looper time lets the splash screen's delayed start of the next screen run;
        // StartTest shows it fires at 1000 ms.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return next(loading);
    }

    /** Opens the screen that {@code from} asked for last, as the system would. */
    protected static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen started from " + from);
        try {
            // The intent is handed over so the new screen sees the extras it was started with.
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        // Idling after the click runs what the handler posted, such as a dialog or a toast, before
        // the caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    protected static String text(View root, int id) {
        // Takes a root view rather than an activity, so rows built by an adapter can be read too.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the alert dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so that work posted by the button, such as finishing this screen or starting
        // another, has run.
        idle();
    }

    protected static String toast() {
        // Returns the latest toast of the whole test, not only one from the last action, or null
        // if none was shown; callers therefore compare exact texts.
        return ShadowToast.getTextOfLatestToast();
    }
}
