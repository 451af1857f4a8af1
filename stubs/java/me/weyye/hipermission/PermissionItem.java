package me.weyye.hipermission;

/**
 * Stand-in for HiPermission's PermissionItem: one permission to ask for. The name and icon that
 * describe it are accepted and not kept, as no dialog lists them here.
 */
public class PermissionItem {
    public final String permission;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
    }
}
