/*
 * Builds progress and alert dialogs for an activity without showing them. Every alert overload
 * delegates to the six-argument one and fills the title and negative label with null.
 */
package com.fenriro.eh.androidphone.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 进度框和提示框，提示框由调用方show
 */
public class DialogUtil {

    public static ProgressDialog getProgressDialog(Activity activity, String text) {
        return getProgressDialog(activity, text, true);
    }

    /**
     * Back can cancel only when cancelable is true; touching outside never does.
     */
    public static ProgressDialog getProgressDialog(Activity activity, String text, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static AlertDialog getAlertDialog(Activity activity, String msg, String button) {
        // Message-only alert: no title and one button that just closes the dialog.
        return getAlertDialog(activity, null, msg, button, null, null);
    }

    public static AlertDialog getAlertDialog(Activity activity, String msg, String button,
                                             DialogInterface.OnClickListener listener) {
        return getAlertDialog(activity, null, msg, button, null, listener);
    }

    public static AlertDialog getAlertDialog(Activity activity, String title, String msg, String button,
                                             DialogInterface.OnClickListener listener) {
        return getAlertDialog(activity, title, msg, button, null, listener);
    }

    /**
     * negative为null时只有一个按钮；negative按钮只关闭提示框
     */
    public static AlertDialog getAlertDialog(Activity activity, String title, String msg, String positive,
                                             String negative, DialogInterface.OnClickListener listener) {
        // The positive button runs listener, if there is one, and the dialog closes after the
        // click.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, listener);
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }
        return builder.create();
    }
}
