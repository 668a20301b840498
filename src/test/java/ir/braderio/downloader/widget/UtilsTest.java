/*
 * Robolectric tests for two Utils helpers. One checks that the storage permission check first
 * requests the permission and then reports it as granted. The other checks that installApk opens
 * the package installer only for paths that map to a content URI.
 */
package ir.braderio.downloader.widget;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import ir.braderio.downloader.MApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Permissions are granted through this application's shadow, so both tests act on the same
     * context that Utils sees.
     */
    private final MApp app = (MApp) RuntimeEnvironment.getApplication();

    @Test
    public void storagePermissionIsAskedThenGranted() {
        var activity = Robolectric.setupActivity(Activity.class);
        // With nothing granted, the check returns false and also records a permission request,
        // which the next lines inspect.
        assertFalse(Utils.isStoragePermissionGranted(activity));
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(1, request.requestCode);
        // Granting the permission on the application makes the same check return true without a
        // second request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Utils.isStoragePermissionGranted(activity));
    }

    @Test
    public void installApkOpensInstallerOnlyOnProviderPaths() {
        // An empty path starts no activity, so no installer intent is expected.
        Utils.installApk("", app);
        assertNull(shadowOf(app).getNextStartedActivity());
        Utils.installApk(Environment.getExternalStorageDirectory() + "/a.apk", app);
        var intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ACTION_VIEW, intent.getAction());
        assertEquals("content://ir.braderio.downloader.provider/external/a.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The exact flag set is asserted: a new, cleared task, plus read access to the content URI
        // for the installer.
        assertEquals(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                | FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }
}
