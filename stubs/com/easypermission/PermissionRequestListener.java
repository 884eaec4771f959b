// Replacement for the EasyPermission library: the answer to a request.
package com.easypermission;

import java.util.Map;

public interface PermissionRequestListener {
	void onGrant(Map<String, GrantResult> result);

	void onCancel(String stopPermission);
}
