/*
 * Serves as the launch screen. It saves the screen size into AppContext, starts CommonService,
 * clears the first-open flag in preferences, and then asks for storage and location permissions.
 * Once the permission dialog finishes or is closed, it opens MainActivity and finishes itself.
 * Separately, initData asks CommonPresenterImpl for a template. Both branches of the first-open
 * check target MainActivity, so the flag changes only what is stored.
 */
package com.calvivex.ugg.view.activity.notitle;

import android.Manifest;
import android.content.Intent;

import com.calvivex.AppContext;
import com.calvivex.ugg.R;
import com.calvivex.ugg.callback.GenericCallBack;
import com.calvivex.ugg.presenter.impl.CommonPresenterImpl;
import com.calvivex.ugg.services.CommonService;
import com.calvivex.ugg.view.activity.title.MainActivity;
import com.calvivex.ugg.view.activity.widget.AbstractNoTitleBarActivity;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class AppStartActivity extends AbstractNoTitleBarActivity {
    public static String TAG = "appStart";

    private Intent jumpIntent;

    private CommonPresenterImpl commonPresenter;


    @Override
    public void setRootView() {

        // Screen dimensions are stored statically before anything else runs, so other code can
        // read them from AppContext.
        AppContext.screenH = DensityUtils.getScreenH(aty);
        AppContext.screenW = DensityUtils.getScreenW(aty);

        start();
    }


    @Override
    public void initData() {
        super.initData();
        // The presenter is created only once, even if initData runs again.
        if (commonPresenter == null) {
            commonPresenter = new CommonPresenterImpl(this);
        }
        commonPresenter.getTemplate(new GenericCallBack());

    }


    private void start() {
        startService(new Intent(aty, CommonService.class));

        try {
            // The default of true makes the first read after install report a first open; the
            // write below makes every later read false.
            boolean firstOpen = PreferenceHelper.readBoolean(aty, TAG, "first_open", true);
            jumpIntent = new Intent();
            if (!firstOpen) {
                jumpIntent.setClass(aty, MainActivity.class);
            } else {
                PreferenceHelper.write(aty, TAG, "first_open", false);
                jumpIntent.setClass(aty, MainActivity.class);
            }
            // Called only after jumpIntent is built, because the permission callbacks launch it.
            getHiPermission();

        } catch (Exception e) {
            // Any exception is only logged; the permission request and the move to MainActivity
            // are then skipped.
            KJLoger.debug(e.getMessage() + "====>>");
        }
    }


    public void getHiPermission() {
        List<PermissionItem> permissonItems = new ArrayList<>();
        permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage), R.drawable.permission_ic_storage));
        permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.position), R.drawable.permission_ic_location));
        HiPermission.create(aty)
                .permissions(permissonItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        KJLoger.debug("权限onClose,用户关闭权限申请");
                        startActivity(jumpIntent);
                        aty.finish();
                    }

                    // onFinish and onClose leave this screen. onDeny just logs.
                    @Override
                    public void onFinish() {
                        KJLoger.debug("所有权限申请完成");
                        startActivity(jumpIntent);
                        aty.finish();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        KJLoger.debug("权限onDeny:" + permission);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        KJLoger.debug("权限onGuarantee:" + permission);
                    }
                });
    }

}
