// Replacement for the EasyPermission library (no artifact of this package is served): permissions
// already granted are reported at once; the others are asked of the system through a headless
// fragment, after the rationale handler of each permission whose rationale is due.
package com.easypermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EasyPermission {
	private static final String FRAGMENT_TAG = "com.easypermission";
	private static final int REQUEST_CODE = 0x7e57;

	private final Activity activity;
	private final List<String> permissions = new ArrayList<String>();
	private final Map<String, RequestPermissionRationalListener> rationaleHandlers = new HashMap<String, RequestPermissionRationalListener>();

	private EasyPermission(Activity activity) {
		this.activity = activity;
	}

	public static EasyPermission with(Activity activity) {
		return new EasyPermission(activity);
	}

	public EasyPermission addPermission(String permission) {
		if (!permissions.contains(permission)) {
			permissions.add(permission);
		}
		return this;
	}

	public EasyPermission addPermissions(List<String> permissions) {
		for (String permission : permissions) {
			addPermission(permission);
		}
		return this;
	}

	public EasyPermission addRequestPermissionRationaleHandler(String permission, RequestPermissionRationalListener listener) {
		rationaleHandlers.put(permission, listener);
		return this;
	}

	public void request(PermissionRequestListener listener) {
		Map<String, GrantResult> result = new LinkedHashMap<String, GrantResult>();
		List<String> asked = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
				result.put(permission, GrantResult.GRANT);
			} else {
				asked.add(permission);
			}
		}
		requestFrom(0, asked, result, listener);
	}

	private void requestFrom(int index, final List<String> asked, final Map<String, GrantResult> result, final PermissionRequestListener listener) {
		for (int i = index; i < asked.size(); i++) {
			String permission = asked.get(i);
			RequestPermissionRationalListener handler = rationaleHandlers.get(permission);
			if (handler != null && activity.shouldShowRequestPermissionRationale(permission)) {
				final int next = i + 1;
				handler.onRequestPermissionRational(permission, true, new NextAction() {
					@Override
					public void next(NextActionType type) {
						requestFrom(next, asked, result, listener);
					}
				});
				return;
			}
		}
		if (asked.isEmpty()) {
			listener.onGrant(result);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.asked = asked;
		fragment.result = result;
		fragment.listener = listener;
		activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commit();
		activity.getFragmentManager().executePendingTransactions();
		fragment.requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
	}

	/** Receives the system's answer; an empty answer means the request was interrupted. */
	public static class RequestFragment extends Fragment {
		List<String> asked;
		Map<String, GrantResult> result;
		PermissionRequestListener listener;

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (listener == null) {
				return;
			}
			if (permissions.length == 0) {
				listener.onCancel(asked.get(0));
				return;
			}
			for (int i = 0; i < permissions.length; i++) {
				result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED ? GrantResult.GRANT : GrantResult.DENIED);
			}
			listener.onGrant(result);
		}
	}
}
