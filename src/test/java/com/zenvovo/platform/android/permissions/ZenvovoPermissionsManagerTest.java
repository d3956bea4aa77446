/*
 * Checks the permissions manager built by ZenvovoPermissionsBuilder. A permission already held is
 * reported as granted without asking the system. Other permissions are requested under the
 * configured request code, and the system's answer is split into granted and denied reports. A
 * result for a different code is ignored, and a denial toasts the rationale4NeverAskAgain text.
 */
package com.zenvovo.platform.android.permissions;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A permission already held is granted at once; otherwise the system is asked and its answer reported. */
@RunWith(RobolectricTestRunner.class)
public class ZenvovoPermissionsManagerTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Each callback appends "granted" or "denied", the request code and the permission list, so
     * the tests compare whole call sequences.
     */
    private final List<String> answers = new ArrayList<String>();
    private Activity activity;
    private ZenvovoPermissionsManager manager;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume before permissions are
        // requested on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 1001 tags every system request and must match in
        // onRequestPermissionsResult; the two rationale strings are the texts the manager may
        // show.
        manager = new ZenvovoPermissionsBuilder(activity)
                .onZenvovoPermissionsCallbacks(new ZenvovoPermissionsCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        answers.add("granted " + requestCode + " " + perms);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        answers.add("denied " + requestCode + " " + perms);
                    }
                })
                .rationale4ReqPer("why").rationale4NeverAskAgain("open settings").requestCode(1001).build();
    }

    @Test
    public void alreadyGrantedIsGrantedAtOnce() {
        // Granting on the application's shadow makes the permission count as held before the
        // request.
        shadowOf(activity.getApplication()).grantPermissions(READ);
        manager.requestPermissions(READ);
        assertEquals(Arrays.asList("granted 1001 [" + READ + "]"), answers);
        // No system request was made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void askedThenAnswered() {
        manager.requestPermissions(READ, WRITE);
        // Both permissions go out in one request tagged 1001.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // 1002 does not match the configured code, so this result reaches neither callback.
        manager.onRequestPermissionsResult(1002, new String[] {READ, WRITE}, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED}, activity);
        assertEquals(0, answers.size());
        manager.onRequestPermissionsResult(1001, new String[] {READ, WRITE}, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED}, activity);
        // With READ granted and WRITE denied, only the denied callback fires and it lists only
        // WRITE; READ gets no granted report from this mixed result.
        assertEquals(Arrays.asList("denied 1001 [" + WRITE + "]"), answers);
        assertEquals("open settings", ShadowToast.getTextOfLatestToast());
        manager.onRequestPermissionsResult(1001, new String[] {READ, WRITE}, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED}, activity);
        // When every permission is granted, the granted callback lists both in request order, as
        // the second recorded answer.
        assertEquals("granted 1001 [" + READ + ", " + WRITE + "]", answers.get(1));
    }
}
