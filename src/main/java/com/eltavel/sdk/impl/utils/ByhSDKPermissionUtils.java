/*
 * Gates SDK start-up behind a stored privacy agreement. showPrivacy lets the SDK proceed at once
 * when agreement was stored or when the config has no base value. Otherwise it shows a privacy
 * view whose result is saved and, when true, followed by onPrivacyAgreed and a request for storage
 * read and write permissions. The request's outcome comes back through onRequestPermissionsResult,
 * matched by the shared request code.
 */
package com.eltavel.sdk.impl.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eltavel.sdk.impl.ByhSDK;
import com.eltavel.sdk.impl.ByhSDKErrorCode;
import com.eltavel.sdk.impl.ByhSDKImpl;
import com.eltavel.sdk.impl.callback.ByhSDKCallback;
import com.eltavel.sdk.impl.data.ByhSDKConfigData;
import com.eltavel.sdk.impl.view.ByhSDKPrivacyView;

public class ByhSDKPermissionUtils {
    private static final int PERMISSION_REQUEST_CODE = 900730;
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void showPrivacy(final Activity context, final ByhSDKImpl sdk) {
        final ByhSDKPreferenceUtils preferenceUtils = new ByhSDKPreferenceUtils(context);
        if (preferenceUtils.getPrivacyAgreed()) {
            sdk.onPrivacyAgreed(context);
        } else {
            ByhSDKConfigData configData = ByhSDK.getConfig(context);
            // Nothing is stored in this branch, so the check runs again on the next call, and no
            // permissions are requested.
            if (null == configData || null == configData.getBase() || configData.getBase().isEmpty()) {
                sdk.onPrivacyAgreed(context);
                return;
            }

            ByhSDKPrivacyView privacyView = new ByhSDKPrivacyView(context, new ByhSDKCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean success) {
                    // A refusal is stored as well, and on refusal the SDK is not told to proceed.
                    preferenceUtils.setPrivacyAgreed(success);
                    if (success) {
                        sdk.onPrivacyAgreed(context);
                        checkPermissions(context);
                    }
                }

                @Override
                public void onError(ByhSDKErrorCode code, String message) {

                }
            });
            privacyView.show();
        }
    }

    private static void checkPermissions(Activity activity) {
        // Runtime permission requests exist only from API 23. Below it, hasPermissions returns
        // true because permissions are granted at install. A single request covers every listed
        // permission once any of them is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(activity)) {
                activity.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        }
    }

    private static boolean hasPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only results carrying PERMISSION_REQUEST_CODE are looked at. grantResults is read at the
     * same index as permissions, so the two arrays must have matching lengths.
     */
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 结果暂不处理
            for (int i = 0; i < permissions.length; i++) {
                int result = grantResults[i];
            }
        }
    }
}
