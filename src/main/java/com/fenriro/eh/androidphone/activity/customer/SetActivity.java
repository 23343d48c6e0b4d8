/*
 * Settings screen whose five rows open the password screen, check for a newer app version, open
 * the feedback screen, clear the image caches, or log out after a confirmation. initViews loads
 * the stored user and the installed version name, and checkUpdate later sends both to the version
 * endpoint. When an update is reported, a dialog leads to downloadNewVersion. That method saves an
 * .apk under a timestamped name in the update directory, checks it with hasSameSignature, and only
 * then passes it to installApk. A forced update uses a one-button dialog and a progress dialog
 * that cannot be cancelled; an optional update allows cancelling, which stops the download.
 */
package com.fenriro.eh.androidphone.activity.customer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenriro.eh.androidphone.R;
import com.fenriro.eh.androidphone.activity.start.LoginActivity;
import com.fenriro.eh.androidphone.config.ProjectConfig;
import com.fenriro.eh.androidphone.finals.CommonOption;
import com.fenriro.eh.androidphone.finals.ProjectConstant;
import com.fenriro.eh.androidphone.framework.BaseActivity;
import com.fenriro.eh.androidphone.framework.THApplication;
import com.fenriro.eh.androidphone.framework.net.BaseError;
import com.fenriro.eh.androidphone.framework.net.NetCallback;
import com.fenriro.eh.androidphone.framework.util.DateUtil;
import com.fenriro.eh.androidphone.framework.util.DialogUtil;
import com.fenriro.eh.androidphone.framework.util.SPUtil;
import com.fenriro.eh.androidphone.model.BaseBean;
import com.fenriro.eh.androidphone.model.UserBean;
import com.fenriro.eh.androidphone.model.VersionBean;
import com.fenriro.eh.androidphone.net.NetAPIs;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import retrofit2.Call;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Version name sent to the server; this default stays only if the package lookup in initViews
     * throws.
     */
    private String currentNO = "1.0";
    /**
     * Logged-in user read from shared preferences; checkUpdate reads its token, employee and org
     * ids directly, so a stored user must exist before the version row is tapped.
     */
    private UserBean.Data user;
    private TextView tv_change_password;
    private TextView tv_version;
    private TextView tv_suggest;
    private TextView tv_clear;
    private TextView tv_quit;

    public SetActivity() {
        super(R.layout.act_set);
    }

    /**
     * Binds the five rows; initViews attaches listeners to these fields, so they must be bound
     * first.
     */
    @Override
    public void findIds() {
        tv_change_password = (TextView) findViewById(R.id.tv_change_password);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_suggest = (TextView) findViewById(R.id.tv_suggest);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_quit = (TextView) findViewById(R.id.tv_quit);
    }

    /**
     * Sets the title, makes this activity the click handler for every row, and loads the user and
     * the installed version name that checkUpdate needs.
     */
    @Override
    public void initViews() {
        initTitle("设置");
        tv_change_password.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_suggest.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_quit.setOnClickListener(this);
        user = (UserBean.Data) SPUtil.getObjectFromShare(this,
                ProjectConstant.KEY_USERINFO);
        PackageManager packageManager = getPackageManager();
        try {
            // Any exception is only printed, and currentNO keeps its previous value.
            currentNO = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the id of the tapped row; ids not listed fall through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_password:
                startActivity(ChangePswdActivity.class);
                break;
            case R.id.tv_version:
                checkUpdate();
                break;
            case R.id.tv_suggest:
                startActivity(SuggestActivity.class);
                break;
            case R.id.tv_clear:
                // Clears both the disk and the memory cache of the shared ImageLoader instance
                // before confirming with a toast.
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                showToast("已清理缓存");
                break;
            case R.id.tv_quit:
                DialogUtil.getAlertDialog(this, null,
                        "确认退出？", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs in this order: logout, then finishAll closes the open
                                // activities, then the login screen is started.
                                CommonOption.getInstance().logout(SetActivity.this);
                                finishAll();
                                startActivity(LoginActivity.class);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog, then queues the version request with the user's ids, currentNO and a
     * fixed client code. The same dialog is passed to NetCallback and also dismissed in both
     * callbacks.
     */
    private void checkUpdate() {
        final ProgressDialog dialog = DialogUtil.getProgressDialog(this,
                getString(R.string.loading));
        dialog.show();
        Call<VersionBean> versionCall = THApplication.getRetrofitInstance()
                .create(NetAPIs.class)
                .getVersion(user.getTokenId(), user.getEmployeeId(), user.getOrgId(), currentNO,
                        "ZJT_EH");
        versionCall.enqueue(NetCallback.getNeCallback(this, dialog,
                new NetCallback.APICallback() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        dialog.dismiss();
                        final VersionBean.Data version = (VersionBean.Data) result.getData();
                        // A null data payload is treated the same as "no update" and only shows
                        // the up-to-date toast.
                        if (version != null && version.isUpdate()) {
                            // Forced updates get a single-button dialog, and passing false makes
                            // the download dialog non-cancelable.
                            if (version.isForceUpdate()) {
                                DialogUtil.getAlertDialog(SetActivity.this, "发现新版本，请更新！", "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (TextUtils.isEmpty(version.getDownloadUrl())) {
                                                    showToast("下载地址出错");
                                                } else {
                                                    // The server's downloadUrl is concatenated as-is as
                                                    // the filePath query value of a fixed download
                                                    // endpoint.
                                                    downloadNewVersion("http://update.example:8080/orders/downloadFile?filePath=" +
                                                            version.getDownloadUrl(), false);
                                                }
                                            }
                                        }).show();
                            } else {
                                DialogUtil.getAlertDialog(SetActivity.this, null, "发现新版本，是否更新？", "确定",
                                        "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Optional updates dismiss the prompt explicitly and
                                                // pass true, so the user can cancel the download.
                                                dialog.dismiss();
                                                if (TextUtils.isEmpty(version.getDownloadUrl())) {
                                                    showToast("下载地址出错");
                                                } else {
                                                    downloadNewVersion("http://update.example:8080/orders/downloadFile?filePath=" +
                                                            version.getDownloadUrl(), true);
                                                }
                                            }
                                        }).show();
                            }
                        } else {
                            showToast("已是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(BaseError error) {
                        // A failure only surfaces as a toast carrying the BaseError message; the
                        // version state is left unchanged.
                        dialog.dismiss();
                        showToast(error.getMessage());
                    }
                }));
    }

    /**
     * Downloads downUrl into the update directory, drives a horizontal progress dialog, and
     * verifies the file before installing it. isCancelable decides whether the dialog, and
     * therefore the download, can be aborted.
     */
    private void downloadNewVersion(String downUrl, boolean isCancelable) {
        final ProgressDialog dialog = DialogUtil.getProgressDialog(this,
                "下载中...", isCancelable);
        // Horizontal style is needed so the percentage passed to setProgress is drawn as a bar.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        HttpUtils http = new HttpUtils();
        // The file name is the current time formatted to the second, so each download gets a new
        // .apk file rather than reusing an old name.
        final HttpHandler handler = http.download(downUrl,
                ProjectConfig.DIR_UPDATE + File.separator
                        + DateUtil.dateToStr(new Date(), "yyyyMMddHHmmss") + ".apk",
                true, false, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        // The progress dialog only appears once the transfer actually starts.
                        dialog.show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Skips the update while the total length is unknown (zero) to avoid
                        // dividing by zero. The long arithmetic gives a whole percent; for
                        // example, 512 of 2048 bytes gives 100*512/2048 = 25.
                        if (total != 0) {
                            dialog.setProgress((int) (100 * current / total));
                        }
                    }

                    @Override
                    public void onSuccess(final ResponseInfo<File> responseInfo) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A file that fails the package and signature check is deleted and
                        // reported as a failed download, so it never reaches the installer.
                        if (!hasSameSignature(responseInfo.result)) {
                            if (responseInfo.result != null) {
                                responseInfo.result.delete();
                            }
                            showToast("下载失败,请重新下载");
                            return;
                        }
                        showToast("下载完成");
                        installApk(responseInfo.result);// 安装apk程序
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("下载失败,请重新下载");
                    }
                });
        // Registered after the download has started; cancelling the progress dialog cancels the
        // returned HttpHandler. This only happens when the dialog was created cancelable.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });
    }

    /**
     * Returns true only when the file is a package archive with this app's package name and a
     * signature array equal to the installed app's. A missing or non-regular file, an unreadable
     * archive, absent or empty signatures, or any exception all give false.
     */
    private boolean hasSameSignature(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || self.signatures == null) {
                return false;
            }
            // Arrays.equals compares length and each signature in order, so a different signing
            // set or a different order fails.
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, self.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 安装apk
     */
    protected void installApk(File file) {
        // ACTION_VIEW with a file Uri and the package-archive MIME type hands the downloaded file
        // to whichever system component installs packages.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 执行动作
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // 执行的数据类型
        startActivity(intent);
    }
}
