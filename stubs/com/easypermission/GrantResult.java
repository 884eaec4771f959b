// Replacement for the EasyPermission library: the system's answer for one permission.
package com.easypermission;

public enum GrantResult {
	GRANT, DENIED
}
