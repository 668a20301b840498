/*
 * Static helpers for writing to external storage and installing a downloaded APK.
 * isStoragePermissionGranted checks the write-storage permission on API 23 and up, requesting it
 * when missing. installApk opens the package installer on a URI from getUriFromFile.
 */
package ir.braderio.downloader.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import ir.braderio.downloader.MApp;

import java.io.File;

public class Utils {

    public static boolean isStoragePermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                // The cast throws ClassCastException unless context is an Activity. The grant
                // arrives later in that activity's callback for request code 1, so callers get
                // false now and must retry afterwards.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    public static void installApk(String outputPath, Context context) {
        try {
            Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(getUriFromFile(outputPath),
                            "application/vnd.android.package-archive");
            promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK only takes effect together with NEW_TASK, set just above.
            promptInstall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // This lets the installer read the content URI that FileProvider returns on API 24 and
            // up.
            promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(promptInstall); // installs app
        } catch (Exception e) {
            // Any failure, including an unresolvable path, is only logged, so the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    // obtain proper uri according to sdk version and path
    public static Uri getUriFromFile(String path) {
        Uri apkUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apkUri = Uri.fromFile(new File(path));
        } else { // build config issue: make sure your authority string matches
            // authority string in manifest

            apkUri = FileProvider.getUriForFile(MApp.getContext(),
                    MApp.getContext().getApplicationContext().getPackageName() + ".provider",
                    new File(path));
        }
        return apkUri;
    }
}
