/*
 * Checks a server for a newer app version and reports the outcome to Unity as JSON. checkVersion
 * fetches a key=value text response on a worker thread, stores the offered version, URL and tips
 * in static fields, and sends a not-needed, need or must code. updateVersion and finishDownload
 * later read those fields, so checkVersion must run first. updateVersion either offers to install
 * an APK already at that version's path or starts a download with a progress dialog.
 * finishDownload offers the install once that file exists, or else reports a download error.
 */
package com.teltenor.game.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.teltenor.game.sdk.base.PluginActivity;
import com.teltenor.game.sdk.net.DownloadAsyncTask;
import com.teltenor.game.sdk.net.NetworkManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionController {

	private VersionController () {}
	
	private static final String TAG = "VersionController";
	
    /**
     * Reset at the start of each checkVersion and set on its worker thread. isMustUpdateApk
     * reports the last computed value, which stays false until a check reaches the version
     * comparison.
     */
    private static boolean isMustUpdate = false; 
    private static String updateUrl;
    private static String updateVersion;
    
	/**
	 * Returns at once, because the request and parsing run on a new thread. Results, including
	 * network failures, reach Unity through unity3dSendMessage.
	 */
	public static void checkVersion(String url) {
		isMustUpdate = false;
        try {
            final int publisherId = SdkRoot.getPublisherId();
            final String currentVersion = SdkRoot.getVersionName(null);
            // '#' in the URL stands for the publisher id
            final String checkUpdateUrl = url.replace("#", String.valueOf(publisherId));
            
            Log.i(TAG, "publisherId="+publisherId);
            Log.i(TAG, "currentVersion="+currentVersion);
            Log.i(TAG, "checkUpdateUrl="+checkUpdateUrl);
           
            final PluginActivity mPlugin = SdkRoot.getPlugin();
            new Thread(new Runnable() {
                public void run() {
                    NetworkManager net = new NetworkManager(mPlugin);
                    synchronized (net) {
                    	String response;
						try {
							response = net.SendAndWaitResponse(null, checkUpdateUrl);
						} catch (Exception e1) {
							showMessage("网络异常");
				            unity3dSendMessage(CODE_ERROR_UPDATE, null, null);
							return;
						}
	                    Log.i(TAG, "response="+response);
	                    if (response == null || response.length() <= 0) {
	                        unity3dSendMessage(CODE_NOT_NEED, null, null);
	                        return;
	                    }
	                    
	                    String version = null;
	        			boolean imperative = false;
	        			String apkUrl = null;
	        			String minVersion = "1.0.0";
	        			String tip1 = null, tip2 = null;
	        			// Each line is key=value, split on the first '=' only, so values such as
	        			// URLs may contain '='. Lines without '=' are skipped, keys match ignoring
	        			// case, and a repeated key keeps its last value. Example:
	        			// "version=1.3.0\nimperative=true" gives version 1.3.0 and imperative
	        			// true; any imperative value other than true gives false.
	        			String[] texts = response.split("\r?\n");
	        			for (String t : texts) {
	        				String[] ts = t.split("=", 2);
	        				if (ts.length < 2) continue;
	        				if (ts[0].equalsIgnoreCase(VERSION))
	        					version = ts[1];
	        				else if (ts[0].equalsIgnoreCase(IMPERATIVE))
	        					imperative = Boolean.parseBoolean(ts[1]);
	        				else if (ts[0].equalsIgnoreCase(APK_URL))
	        					apkUrl = ts[1];
	        				else if (ts[0].equalsIgnoreCase(MinVersion))
	        					minVersion = ts[1];
	        				else if (ts[0].equalsIgnoreCase(TIP_1))
	        					tip1 = ts[1];
	        				else if (ts[0].equalsIgnoreCase(TIP_2))
	        					tip2 = ts[1];
	        			}
	        			
	        			// Stored before the version checks so that updateVersion, finishDownload
	        			// and every later message use them. A response without a version still
	        			// overwrites them with null.
	        			updateVersion = version;
	        			updateUrl = apkUrl;
	        			updateTip1 = tip1;
	        			updateTip2 = tip2;
	        			Log.i(TAG, "version="+version);
	        			Log.i(TAG, "imperative="+imperative);
	        			Log.i(TAG, "apkUrl="+apkUrl);
	        			Log.i(TAG, "minVersion="+minVersion);
	        			Log.i(TAG, "tip1="+tip1);
	        			Log.i(TAG, "tip2="+tip2);
	        			if (null == version || version.length() <= 0) {
	                        unity3dSendMessage(CODE_NOT_NEED, null, null);
	        				return;
	        			}
	        			try {
	        				if (!currentVersion.equalsIgnoreCase(version)) {
	        					// compareVersion returns 1 only when the server version is newer,
	        					// and 0 or -1 means no update. Example: server 1.2 against current
	        					// 1.2.0 compares as 0, so no update is offered even though the
	        					// strings differ.
	        					if (compareVersion(version, currentVersion) < 1) {
	        						Log.i(TAG, "need not update apk");
	                    showMessage("已是最新版本");
	                    unity3dSendMessage(CODE_NOT_NEED, null, null);
	        						return;
	        					}
	        					// An update is forced when the current version is below minVersion
	        					// (default 1.0.0) or the server sets imperative. Example:
	        					// minVersion 1.5 and current 1.4.2 compare as 1, so CODE_MUST is
	        					// sent.
	        					isMustUpdate = compareVersion(minVersion, currentVersion) > 0 ||imperative;
	        					Log.i(TAG, "isMustUpdate="+isMustUpdate);
	                            unity3dSendMessage(isMustUpdate ? CODE_MUST : CODE_NEED, updateTip1, updateTip2);
	        				}
	        				else {
	                            unity3dSendMessage(CODE_NOT_NEED, null, null);
	        				}
	        			} catch (NumberFormatException e) {
	        				unity3dSendMessage(CODE_ERROR_UPDATE, null, null);
	        			}
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            unity3dSendMessage(CODE_ERROR_UPDATE, null, null);
        }
    }
    
    public static boolean isMustUpdateApk() {
    	return isMustUpdate;
    }
    
    /**
     * Relies on updateVersion and updateUrl from the last checkVersion. An APK already at that
     * version's path is offered for install instead of being downloaded again.
     */
    public static void updateVersion() {
        new Thread(new Runnable() {
            public void run() {
				Looper.prepare(); 
        		String filePath= getApkPath(updateVersion);
                Log.i(TAG, "filePath="+filePath);
                if (isDownloadedApk(filePath)) {
                	showInstallConfirmDialog(SdkRoot.getPlugin(), filePath);
                } else {
            		updateNewVersion(updateUrl, updateVersion);
                }
                Looper.myLooper().quit();
                Looper.loop(); 
            }
        }).start();
    }
    
	private static final String VERSION = "version";
	private static final String IMPERATIVE = "imperative";
	private static final String APK_URL = "url";
	private static final String MinVersion = "minVersion";
	private static final String TIP_1 = "tip1";
	private static final String TIP_2 = "tip2";
	private static String updateTip1 = null, updateTip2 = null;
	
	/**
	 * Result codes sent to Unity: the 10x codes are check results, the 20x codes are errors, and
	 * the 30x codes mark finish and cancel.
	 */
	private static final int CODE_NOT_NEED = 101;
	private static final int CODE_NEED = 102;
	private static final int CODE_MUST = 103;
	private static final int CODE_FINISH = 300;
	static final int CODE_CANCEL = 301;
	private static final int CODE_ERROR_DOWNLOAD = 201;
	private static final int CODE_ERROR_INSTALL = 202;
	private static final int CODE_ERROR_UPDATE = 203;
	
	/**
	 * Sends a JSON object with code, version, import and other to the OnUpdateVersionCallbackJson
	 * method of the Unity object VersionController. Empty tips are left out, and because
	 * org.json's put removes a key given null, a null updateVersion leaves no version key.
	 */
	static void unity3dSendMessage(int code, String tipImport, String tipOther) {
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);
			json.put("version", updateVersion);
			if (tipImport != null && tipImport.length() > 0)
				json.put("import", tipImport);
			if (tipOther != null && tipOther.length() > 0)
				json.put("other", tipOther);
			System.out.println("send unity3d message="+json.toString());
			UnityPlayer.UnitySendMessage("VersionController", "OnUpdateVersionCallbackJson", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Toasts have to be shown on the UI thread, so calls from the worker threads above are posted
     * through runOnUiThread.
     */
    private static void showMessage(final String message){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
            	Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs on the UI thread, where the ProgressDialog and the download task are created. The task
     * receives the URL, a temporary .tmp path and the final path, in that order.
     */
    private static void updateNewVersion(final String apkUrl, final String version) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
        		String filePath= getApkPath(version);
                Log.i(TAG, "filePath="+filePath);
        		String tempFilePath = filePath + ".tmp";
				ProgressDialog mProgressDialog = new ProgressDialog(SdkRoot.getPlugin());
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setMessage("正在下载最新安装包，请稍候.....");
				// Not cancelable, so the user cannot dismiss the progress dialog with back or an
				// outside tap.
				mProgressDialog.setCancelable(false);
				DownloadAsyncTask downloadTask = new DownloadAsyncTask(mProgressDialog);
				String[] params = {apkUrl, tempFilePath, filePath};
				downloadTask.execute(params);
            }
        });
    }

    /**
     * Checks only that the final APK path exists. A file left only at the .tmp path does not
     * count, so Unity gets CODE_ERROR_DOWNLOAD.
     */
    public static void finishDownload() {
		String filePath= getApkPath(updateVersion);
    	if (isDownloadedApk(filePath)) {
        	showInstallConfirmDialog(SdkRoot.getPlugin(), filePath);
    	}
    	else {
    		unity3dSendMessage(CODE_ERROR_DOWNLOAD, null, null);
    	}
    }
    
    /**
     * Uses external storage when it is mounted, in a folder named after the package, and the app's
     * internal files directory otherwise. Example: version 1.3.0 gives <external
     * root>/<package>/app-1.3.0.apk, and a null version yields app-null.apk.
     */
    private static String getApkPath(final String version) {
        String filePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();   
            String sdcardRootPath = sdcardDir.getAbsolutePath();
            String apkDirPath = sdcardRootPath+File.separator+SdkRoot.getPlugin().getPackageName()+File.separator;
            File dir = new File(apkDirPath);
            if (!dir.exists()) { 
                // mkdir creates only this one level, whose parent is the external storage root.
                dir.mkdir();
            } 
            filePath = apkDirPath + "app-"+version+".apk";
        } else {
        	File fileDir = SdkRoot.getPlugin().getFilesDir();
        	filePath = (fileDir.getAbsolutePath())+"/app-"+version+".apk";
        }
        return filePath;
    }
    
    private static boolean isDownloadedApk(String filePath) {
    	File temp = new File(filePath);
    	return (temp != null && temp.exists());
    }
    
	private static void showInstallConfirmDialog(Context context, String cachePath) {
		// The prompt is shown from a new thread, and InstallPromptTask prepares that thread's own
		// Looper.
		new Thread(new InstallPromptTask(context, cachePath)).start();
    }

	/**
	 * 比较版本
	 * 
	 * @param v1
	 * @param v2
	 * @return 1: v1大， 0: v1==v2; -1: v1小
	 */
    private static int compareVersion(String v1, String v2) {
        // Parts are compared as integers from left to right, so 1.10 is newer than 1.9. Example:
        // 2.1 against 2.0.5 returns 1 at the second part.
        String[] vs1 = v1.split("\\.");
        String[] vs2 = v2.split("\\.");

        int length1 = vs1.length, length2 = vs2.length;
        int[] vi1 = new int[length1], vi2 = new int[length2];
        for (int i = 0; i < length1; i++) vi1[i] = Integer.parseInt(vs1[i]);
        for (int i = 0; i < length2; i++) vi2[i] = Integer.parseInt(vs2[i]);

        int result = 0;
        for (int i = 0; i < length1 && i < length2; i++) {
            if (vi1[i] > vi2[i]) {
            	result = 1;
            	break;
            } else if (vi1[i] < vi2[i]) {
            	result = -1;
            	break;
            }
        }
        
        // When the shared parts are all equal, only a longer v1 wins. So 1.0.1 against 1.0 gives
        // 1, but 1.0 against 1.0.1 gives 0, not -1.
        if (result == 0 && vi1.length > vi2.length) {
        	result = 1;
        }
        
        return result;
    }
    
	private static void chmod(String permission, String path) {
		try {
			// Runtime.exec splits this string on whitespace into the chmod program and its
			// arguments. The process's output and exit status are not read.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
