/*
 * Covers the path from application start to logout without a server. It checks the setup the
 * application does itself, and the splash screen choosing between login and main by whether a user
 * is stored. It also covers IM forced-offline and background notifications, the crash handler's
 * log file, and the settings screen's clear-cache and logout. IM events are raised through
 * TIMManager calls, and time is moved with the looper helpers.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.ViewGroup;

import com.fenriro.eh.androidphone.activity.customer.SetActivity;
import com.fenriro.eh.androidphone.activity.main.MainActivity;
import com.fenriro.eh.androidphone.activity.start.LoadingActivity;
import com.fenriro.eh.androidphone.activity.start.LoginActivity;
import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.util.EncryptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {
    /**
     * The stored user most tests here start from; its employee id e1 is the IM login checked
     * below.
     */
    private static final String USER = "{employeeId:'e1',sig:'sig-e1',name:'王经理',avatar:'a.png',tokenId:'t',orgId:'o1'}";

    @Test
    public void appStartsAndSplashOpensLoginWithoutStoredUser() {
        // The log and update directories and the image loader are set up by the application before
        // any screen opens.
        assertTrue(new File(ProjectConfig.LOGCAT_DIR).isDirectory());
        assertTrue(new File(ProjectConfig.DIR_UPDATE).isDirectory());
        assertTrue(ImageLoader.getInstance().isInited());
        Activity loading = open(LoadingActivity.class);
        // Nothing is started up to 999 ms; the login screen starts at exactly one second.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(loading).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(next(loading) instanceof LoginActivity);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void splashLogsStoredUserIntoImAndOpensMain() {
        storeUser(USER);
        Activity loading = open(LoadingActivity.class);
        // With a stored user, the splash screen logs into IM as that employee and starts main
        // without waiting for the one-second delay, since idle() runs only tasks already due.
        idle();
        assertEquals("e1", TIMManager.getInstance().getLoginUser());
        assertEquals(MainActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedOfflineShowsDialogThenLogsOutToLogin() {
        storeUser(USER);
        open(LoadingActivity.class);
        idle();
        Activity main = open(MainActivity.class);
        // Raises the IM forced-offline event; pumping lets the posted dialog appear.
        TIMManager.getInstance().forceOffline();
        pump(100);
        assertEquals("您的账号在其他设备登录，您被迫下线",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Confirming clears the stored user, finishes main and starts login.
        confirm();
        assertNull(storedUser());
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void newMessageNotifiesWhileAppIsInBackground() {
        storeUser(USER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() must not add a second fragment into fl_main.
        main.recreate();
        assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.fl_main)).getChildCount());
        NotificationManager nm = (NotificationManager) THApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TIMManager.getInstance().deliverMessage("c9", "你好");
        pump(100);
        // While main is resumed, a message raises no notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        main.pause();
        TIMManager.getInstance().deliverMessage("c9", "在吗");
        TIMManager.getInstance().deliverMessage("c9", "回电");
        pump(100);
        // After two messages while paused there is still one notification, with the sender id as
        // title, the latest text, and a count of 2.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(1, shadowOf(nm).size());
        assertEquals("c9", shadowOf(n).getContentTitle().toString());
        assertEquals("回电", shadowOf(n).getContentText().toString());
        assertEquals(2, n.number);
        // Resuming resets the count, so the next background message shows 1.
        main.resume();
        main.pause();
        TIMManager.getInstance().deliverMessage("c9", "再见");
        pump(100);
        assertEquals(1, shadowOf(nm).getAllNotifications().get(0).number);
    }

    @Test
    public void uncaughtCrashIsCountedInLogFile() throws Exception {
        // Reports external storage as mounted for the crash handler.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Throwable crash = new IllegalStateException("boom");
        for (int i = 0; i < 2; i++) {
            // The same throwable twice must update one file rather than create a second.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        }
        File[] logs = new File(ProjectConfig.LOGCAT_DIR).listFiles((d, name) -> name.endsWith("_crash.txt"));
        assertEquals(1, logs.length);
        // The file name is a 32-character stem followed by _crash.txt.
        assertEquals(32 + "_crash.txt".length(), logs[0].getName().length());
        try (BufferedReader r = new BufferedReader(new FileReader(logs[0]))) {
            // The first line holds how many times this crash occurred.
            assertEquals("count:2", r.readLine());
        }
    }

    @Test
    public void settingsClearCacheThenLogoutClearsUserAndImAndOpensLogin() {
        storeUser(USER);
        open(LoadingActivity.class);
        idle();
        Activity set = open(SetActivity.class);
        // Clear cache only shows a toast; logout then asks for confirmation.
        click(set, R.id.tv_clear);
        assertEquals("已清理缓存", toast());
        click(set, R.id.tv_quit);
        confirm();
        assertNull(storedUser());
        // Logout also signs out of IM, so no login user remains.
        assertNull(TIMManager.getInstance().getLoginUser());
        assertTrue(set.isFinishing());
        assertTrue(next(set) instanceof LoginActivity);
    }
}
