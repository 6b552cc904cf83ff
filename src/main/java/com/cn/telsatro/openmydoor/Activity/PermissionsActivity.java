/*
 * Requests a set of runtime permissions for another activity and reports the outcome as a result
 * code. A caller starts it through the static startActivityForResult with its own request code.
 * onCreate reads the permission names from the extra and requests them only when the checker
 * reports some are lacking; otherwise it finishes at once with PERMISSIONS_GRANTED. The system's
 * answer arrives in onRequestPermissionsResult, which maps it to one of the two codes.
 */
package com.cn.telsatro.openmydoor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.cn.telsatro.openmydoor.util.PermissionsChecker;

/**
 * 权限获取页面: 授权返回 PERMISSIONS_GRANTED, 拒绝返回 PERMISSIONS_DENIED
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Intent key that carries the caller's permission names to onCreate.
     */
    private static final String EXTRA_PERMISSIONS = "com.cn.telsatro.openmydoor.permission.extra_permission";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (new PermissionsChecker(this).lacksPermissions(permissions)) {
            // The answer arrives later in onRequestPermissionsResult, and the activity stays open
            // until then.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            allPermissionsGranted();
        }
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One denied entry fails the whole request, e.g. {granted, denied} gives
        // PERMISSIONS_DENIED; an empty array skips the loop and is reported as granted.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                setResult(PERMISSIONS_DENIED);
                finish();
                return;
            }
        }
        allPermissionsGranted();
    }
}
