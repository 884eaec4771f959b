// Replacement for the EasyPermission library: what a rationale handler tells the request.
package com.easypermission;

public enum NextActionType {
	NEXT
}
