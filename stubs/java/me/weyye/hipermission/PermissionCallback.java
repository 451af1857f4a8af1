package me.weyye.hipermission;

/**
 * Stand-in for HiPermission's PermissionCallback. position is the permission's index in the
 * checked list.
 */
public interface PermissionCallback {
    /**
     * The user refused at least one permission.
     */
    void onClose();

    /**
     * Every permission is granted.
     */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
