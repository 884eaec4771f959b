/*
 * Base Unity player activity that forwards Android lifecycle and result callbacks to SdkRoot and
 * holds back SDK startup until a storage-permission request completes. onCreate keeps one live
 * instance in a static field and closes any other instance. The surviving instance either requests
 * permissions through EasyPermission or goes straight to onInit. onInit registers the activity
 * with SdkRoot, calls setGameSdk, then SdkRoot.onCreate, then the subclass's InitSdk. The
 * remaining helpers log package info, open a URL in a viewer, and check for or create a launcher
 * shortcut.
 */
package com.teltenor.game.sdk.base;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.NextAction;
import com.easypermission.NextActionType;
import com.easypermission.PermissionRequestListener;
import com.easypermission.RequestPermissionRationalListener;
import com.teltenor.game.sdk.SdkRoot;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PluginActivity extends UnityPlayerActivity implements IActivity {
    public static final int REQUEST_CAMERA = 200;
    public static final int REQUEST_CONTACT = 50;
    public static final int REQUEST_STORAGE = 100;

    private static final String TAG = "PluginActivity";
    /**
     * Holds the first instance that got past onCreate, until it is destroyed; any later, different
     * instance is closed at once while it lives.
     */
    private static Activity mActivity = null;
    /**
     * When false, onCreate skips the permission request and calls onInit at once; subclasses can
     * also override NeedHandlePermission instead.
     */
    protected boolean handlePermission = true;

    /**
     * Set at the start of handlePermission; while true, onCreate calls onInit directly instead of
     * asking again.
     */
    boolean requestedPermission = false;
    /**
     * Extra permissions added to the same request after the two storage permissions; subclasses
     * fill this list or override GetExtPermissions.
     */
    protected List<String> extPermissions = new ArrayList<>();

    public boolean NeedHandlePermission() {
        return handlePermission;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "OnCreate");
        // A second, different instance runs the OnDuplicate hook and finishes without reaching
        // onInit, so SdkRoot stays bound to the first instance; super.onCreate has still run for
        // it.
        if (mActivity != null && !mActivity.equals(this)) {
            this.OnDuplicate();
            this.finish();
        } else {
            mActivity = this;
            if (!requestedPermission && NeedHandlePermission()) {
                handlePermission();
            } else {
                onInit();
            }
        }
    }

    /**
     * Empty hook for subclasses, called just before a duplicate instance finishes.
     */
    protected void OnDuplicate() {

    }

    public List<String> GetExtPermissions() {
        return extPermissions;
    }

    public void handlePermission() {
        try {
            // Set before any call that can throw, so the flag stays true even when the catch below
            // falls back to onInit.
            requestedPermission = true;
            EasyPermission ep = EasyPermission.with(this);
            ep.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Both rationale handlers only log and continue with NEXT, so no explanation is shown
            // and the request goes on.
            ep.addRequestPermissionRationaleHandler(Manifest.permission.READ_EXTERNAL_STORAGE, new RequestPermissionRationalListener() {
                @Override
                public void onRequestPermissionRational(String permission, boolean requestPermissionRationaleResult, NextAction nextAction) {
                    Log.i(TAG, "RequestPermission [" + permission + "] =" + requestPermissionRationaleResult);
                    nextAction.next(NextActionType.NEXT);
                }
            });

            ep.addRequestPermissionRationaleHandler(Manifest.permission.WRITE_EXTERNAL_STORAGE, new RequestPermissionRationalListener() {
                @Override
                public void onRequestPermissionRational(String permission, boolean requestPermissionRationaleResult, NextAction nextAction) {
                    Log.i(TAG, "RequestPermission [" + permission + "] =" + requestPermissionRationaleResult);
                    nextAction.next(NextActionType.NEXT);
                }
            });
            // A null or empty list adds nothing to the request.
            List<String> exts = GetExtPermissions();
            if (exts != null && exts.size() > 0) {
                ep.addPermissions(exts);
            }
            // onGrant calls onInit whatever each result in the map is; onCancel only logs, so
            // after a cancel nothing in this class starts the SDK.
            ep.request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map<String, GrantResult> result) {

                    Set<String> keys = result.keySet();
                    for (String s : keys) {
                        Log.i(TAG, "Permission Result [" + s + "] =" + result.get(s));
                    }

                    onInit();
                }

                @Override
                public void onCancel(String stopPermission) {
                    Log.i(TAG, "Permission Cancel [" + stopPermission + "]");
                }
            });

        } catch (Exception ex) {
            // Any exception while building or starting the request falls back to starting the SDK
            // without waiting for permissions.
            onInit();
        }
    }

    /**
     * May run from onCreate or later from the permission callback. setGameSdk runs after setPlugin
     * and before SdkRoot.onCreate, and InitSdk always runs last.
     */
    public void onInit() {
        SdkRoot.setPlugin(this);
        this.setGameSdk();
        SdkRoot.onCreate();
        InitSdk();
    }

    @Override
    protected void onStart() {
        // Forwarded even if onInit has not run yet, for example while the permission request is
        // still pending.
        SdkRoot.onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        SdkRoot.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        SdkRoot.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SdkRoot.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The slot is cleared only by the instance that holds it, so a finished duplicate does not
        // free the slot of the live first instance.
        if (mActivity == this) mActivity = null;
        SdkRoot.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        SdkRoot.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        SdkRoot.onRestart();
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SdkRoot.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkRoot.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SdkRoot.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SdkRoot.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SdkRoot.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkRoot.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Empty hook that onInit calls between SdkRoot.setPlugin and SdkRoot.onCreate.
     */
    public void setGameSdk() {

    }

    /**
     * Subclass SDK setup, called as the last step of onInit.
     */
    public abstract void InitSdk();

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public int getAppIconId() {
        return 0;
    }

    @Override
    public Drawable getAppIcon() {
        return null;
    }

    @Override
    public Drawable getInfoIcon() {
        return null;
    }

    /**
     * Reads this app's own PackageInfo and only logs the version and shared-user fields; any
     * exception, such as a missing package, is logged.
     */
    public void getVersionInfo() {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            int versionCode = pi.versionCode;
            String versionName = pi.versionName;
            int sharedUserLabel = pi.sharedUserLabel;
            String sharedUserId = pi.sharedUserId;
            Log.i(TAG, "versionCode=" + versionCode + " versionName=" + versionName
                    + " l=" + sharedUserLabel + " s=" + sharedUserId);


        } catch (Exception ex) {
            Log.i(TAG, "getVersionInfo error=" + ex.getMessage());
        }
    }

    /**
     * Collects the labels of installed packages into a semicolon-separated string in a local
     * builder; exceptions are swallowed.
     */
    public void listInstalledPackage() {
        try {
            List<PackageInfo> pis = getPackageManager().getInstalledPackages(0);
            StringBuilder sb = new StringBuilder();
            for (PackageInfo pi : pis) {
                sb.append(pi.applicationInfo.loadLabel(getPackageManager()).toString());
                sb.append(";");

            }

        } catch (Exception ex) {

        }
    }

    public void openDownload(String url) {
        Log.i(TAG, "download url=" + url);
        // A null or empty URL does nothing; otherwise the parsed Uri is opened with an ACTION_VIEW
        // intent.
        if (url != null && url.length() > 0) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public void createShortCut() {
        // The broadcast is sent only when no favorites row titled with SdkRoot.getAppName() is
        // found.
        if (!IsExistShortCut()) {
            Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
//不允许重复创建
            shortcutintent.putExtra("duplicate", false);
//需要现实的名称
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SdkRoot.getAppName());
//快捷图片
            Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), SdkRoot.getAppIconId());
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
//点击快捷图片，允许的功能操作
            Intent launchIntent = new Intent(getApplicationContext(), getClass());
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
//发送广播
            sendBroadcast(shortcutintent);
        }
    }

    /**
     * @return 判断是否存在 true：存在 false：不存在
     */
    public boolean IsExistShortCut() {
        // Queries the launcher favorites provider; API levels below FROYO use the older authority. A
        // null cursor counts as no shortcut, and the cursor is closed on both paths.
        String url;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            url = "content://com.android.launcher.settings/favorites?notify=true";
        else
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        ContentResolver resolver = getContentResolver();
        // Rows are matched only by title equal to the app name, passed as a bound argument.
        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?", new String[]{SdkRoot.getAppName()}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }
}
