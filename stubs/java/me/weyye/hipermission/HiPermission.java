package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for HiPermission: reports each permission already granted through onGuarantee, asks
 * the platform for the others from the FragmentActivity, and reports each answer through
 * onGuarantee or onDeny. onFinish follows once all are granted, onClose when one is refused. The
 * answer is received by a headless fragment, since activities do not forward it.
 */
public class HiPermission {
    private static final String TAG = "me.weyye.hipermission.request";
    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    /**
     * @param context a FragmentActivity, which asks for the permissions not yet granted
     */
    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        String[] permissions = new String[items.size()];
        for (int i = 0; i < permissions.length; i++) permissions[i] = items.get(i).permission;
        check(permissions, callback);
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        check(new String[]{permission}, callback);
    }

    private void check(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permissions[i], i);
            } else {
                missing.add(permissions[i]);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = permissions;
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Asks for the missing permissions once added, reports the answer, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1;
        String[] all;
        String[] missing;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // recreated without its request: nothing to report
                remove();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            boolean allGranted = grantResults.length > 0;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                int position = Arrays.asList(all).indexOf(permissions[i]);
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], position);
                } else {
                    allGranted = false;
                    callback.onDeny(permissions[i], position);
                }
            }
            if (allGranted) callback.onFinish();
            else callback.onClose();
            callback = null;
            remove();
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
