/*
 * Offers an update when the server's version code is above the installed one, then runs one chain:
 * the offer dialog, an optional trip to the Android O install-sources setting, a FileDownloader
 * task shown in a non-cancelable progress dialog, and finally the system installer. Only
 * checkAndroidO is public; download and install are reached only through the dialog's positive
 * button and the download's completed callback. When the setting has to be granted first, the flow
 * stops there, and the calling Activity gets the result under REQUEST_INSTALL_PERMISSION; nothing
 * here starts the download afterwards.
 */
package cn.beldarix.baseframe.widget.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import cn.beldarix.baseframe.basebean.UpgradeInfoBean;
import cn.beldarix.baseframe.util.CommonUtil;
import cn.beldarix.baseframe.widget.progress.BGAProgressBar;

/**
 * Tells of a newer version of the app and, when the user agrees, downloads it with FileDownloader
 * and opens the installer. From Android O the user first has to allow installing from this app;
 * the settings page is opened for result {@link #REQUEST_INSTALL_PERMISSION}.
 */
public class UpdateAppUtil {

    public static final int REQUEST_INSTALL_PERMISSION = 10012;

    public static void checkAndroidO(final Context context, final UpgradeInfoBean info) {
        // Returns with no dialog when there is nothing to download or the offer is not newer: a
        // server code of 25 against an installed 25 shows nothing. Since currentVersionCode gives
        // 0 on failure, any positive code then counts as newer.
        if (info == null || TextUtils.isEmpty(info.getUrl()) || info.getVersionCode() <= currentVersionCode(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本" + (TextUtils.isEmpty(info.getVersionName()) ? "" : " " + info.getVersionName()))
                .setMessage(TextUtils.isEmpty(info.getContent()) ? "是否更新到最新版本？" : info.getContent())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without the install permission on O and later, the settings page opens
                        // instead of the download. From a non-Activity context the tap does
                        // nothing, because startActivityForResult needs an Activity.
                        if (canInstall(context)) {
                            download(context, info);
                        } else if (context instanceof Activity) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:" + context.getPackageName()));
                            ((Activity) context).startActivityForResult(intent, REQUEST_INSTALL_PERMISSION);
                        }
                    }
                })
                .show();
    }

    private static int currentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static boolean canInstall(Context context) {
        // Before O there is no per-app grant, so this is true there. From O the app must hold the
        // user's grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    private static void download(final Context context, UpgradeInfoBean info) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Prefers the app's external Downloads folder and falls back to the cache folder when that
        // is null. The name carries the version code, e.g. app_25.apk, so each version gets its
        // own file.
        final File apk = new File(dir != null ? dir : context.getCacheDir(), "app_" + info.getVersionCode() + ".apk");
        final BGAProgressBar progressBar = new BGAProgressBar(context);
        // 20dp in pixels: at density 3 this is 60px of padding on every side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        progressBar.setMax(100);
        // Not cancelable, so the user cannot close it; only the completed or error callback
        // dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("正在下载新版本")
                .setView(progressBar)
                .setCancelable(false)
                .show();
        FileDownloader.getImpl().create(info.getUrl()).setPath(apk.getAbsolutePath())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (totalBytes > 0) {
                            // Percent done, multiplied in long so large files do not overflow int:
                            // 5,000,000 of 20,000,000 bytes gives 25. A total of 0 or less, as
                            // when the size is unknown, leaves the bar where it is.
                            progressBar.setProgress((int) (100L * soFarBytes / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        progressBar.setProgress(100);
                        dialog.dismiss();
                        install(context, apk);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        dialog.dismiss();
                        CommonUtil.showToast(context, "下载失败，请稍后重试");
                    }
                })
                .start();
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
