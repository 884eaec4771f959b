// Replacement for the EasyPermission library: asked before a permission whose rationale is due.
package com.easypermission;

public interface RequestPermissionRationalListener {
	void onRequestPermissionRational(String permission, boolean requestPermissionRationaleResult, NextAction nextAction);
}
