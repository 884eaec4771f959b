// Replacement for the EasyPermission library: how a rationale handler lets the request go on.
package com.easypermission;

public interface NextAction {
	void next(NextActionType type);
}
