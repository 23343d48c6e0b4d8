/*
 * Walks the chain of screens by taking each screen's last started intent, building that screen,
 * and pumping three seconds of looper time before checking again. The loop ends at the first
 * screen that starts nothing. The system properties only fill in the login form.
 */
package com.fenriro.eh.androidphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenriro.eh.androidphone.activity.start.LoginActivity;
import com.fenriro.eh.androidphone.framework.THApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;

/**
 * Starts the backend stand-in, then the app as a user does, in Robolectric: the manifest's
 * launcher screen, then each screen it opens, printing the screen reached and the texts on it.
 * With -Dmobile, -Dpassword and -DorgCode it logs in on the login screen. Run by the README's start
 * command.
 */
public class RunApp extends AppTest {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        THApplication app = THApplication.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // pump(3000) runs 188 ticks of 16 ms, enough for timed starts such as the splash
            // screen's one-second delay.
            pump(3000);
            intent = shadowOf(screen).getNextStartedActivity();
            // Login is tried only when the chain stops on the login screen and -Dmobile is set;
            // orgCode and password default to empty.
            if (intent == null && screen instanceof LoginActivity && System.getProperty("mobile") != null) {
                type(screen, R.id.et_org_code, System.getProperty("orgCode", ""));
                type(screen, R.id.et_phone, System.getProperty("mobile"));
                type(screen, R.id.et_password, System.getProperty("password", ""));
                screen.findViewById(R.id.tv_login).performClick();
                Activity login = screen;
                // Stops on either outcome: the screen finishing after success, or any toast, such
                // as an error.
                pumpUntil(() -> login.isFinishing() || toast() != null);
                intent = shadowOf(screen).getNextStartedActivity();
                System.out.println("Toast: " + toast());
            }
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String hint = tv.getHint() == null ? "" : " [" + tv.getHint() + "]";
            // A text view prints only if it has text or a hint, with the hint in brackets after
            // the text.
            if (tv.length() > 0 || !hint.isEmpty()) System.out.println("  " + tv.getText() + hint);
        } else if (view instanceof ViewGroup) {
            // Buttons and edit fields are text views, so they print too; other views that are not
            // groups print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
