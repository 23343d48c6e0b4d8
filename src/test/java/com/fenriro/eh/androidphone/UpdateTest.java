/*
 * Checks the settings screen's version item against the test backend in two cases. An installed
 * version the backend treats as current gives a toast. An older one gives an update offer whose
 * accepted download ends in failure and leaves the update folder empty. settings() logs in and
 * follows the title bar's right button to the next activity.
 */
package com.fenriro.eh.androidphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.framework.THApplication;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends NetTest {

    private static Activity settings() {
        Activity main = login("13800000001", "123456");
        main.findViewById(R.id.iv_title_right).performClick();
        return next(main);
    }

    @Test
    public void newestVersionIsReportedUpToDate() {
        THApplication app = THApplication.getInstance();
        // Sets the installed version name to 1.1 on Robolectric's shadow package manager before
        // the version item is clicked, so the check sends 1.1 instead of the build's own version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        Activity set = settings();
        click(set, R.id.tv_version);
        pumpUntil(() -> "已是最新版本".equals(toast()));
        assertEquals("已是最新版本", toast());
    }

    @Test
    public void olderVersionOffersUpdateAndRefusesUnsignedDownload() {
        Activity set = settings();
        click(set, R.id.tv_version);
        // Passes once the latest dialog is no longer the check's progress dialog, which the test
        // then expects to be the update offer.
        pumpUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否更新？", shadowOf(offer).getMessage().toString());
        confirm();
        pumpUntil(() -> "下载失败,请重新下载".equals(toast()));
        assertEquals("下载失败,请重新下载", toast());
        // The download ran to full progress and was still reported as failed, and the next
        // assertion shows no file was kept.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        assertEquals(0, new File(ProjectConfig.DIR_UPDATE).list().length);
    }
}
