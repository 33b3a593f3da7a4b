/*
 * Base for activities that need permission to write external storage, using EasyPermissions.
 * getPermissions asks for it with a rationale when it is missing. onRequestPermissionsResult hands
 * the answer to EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied.
 * After a permanent denial, a PermissionsRequestDialog offers toSettings or cancel. Returning from
 * settings arrives in onActivityResult, which checks again and shows a toast if the permission is
 * still missing.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.PermissionsRequestDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.content.Intent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class CheckPermissionsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BaseDialog.OnSettingListener {
    /**
     * Used both for the permission request and for the settings screen, so both results can be
     * matched to storage.
     */
    protected static final int REQUEST_STORAGE_CODE = 2;
    private String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Each activity's own, built the first time it needs it and only re-shown after that.
     */
    private PermissionsRequestDialog mDialog;


    /**
     * 接受权限操作结果
     *
     * @param requestCode  请求结果值 requestCode
     * @param permissions  权限Collection
     * @param grantResults 权限校验结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // If this error is caught, neither the granted nor the denied callback runs for that
            // answer.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                    grantResults, this);
        } catch (NoClassDefFoundError e) {
            //拦截住就不崩溃了
            L.e(e.toString());
            e.printStackTrace();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * 权限授权失败
     *
     * @param requestCode 请求结果值 requestCode
     * @param perms       权限Collection
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The refusal toast appears only for the storage request code and when the storage
        // permission is among those denied.
        if (requestCode == REQUEST_STORAGE_CODE) {
            if (perms.contains(STORAGE_PERMISSION)) {
                t.showShort(getString(R.string.refuse_permission_storage, getString(R.string.app_name), getString(R.string.app_name)));
            }
        }

        // Checked whatever the request code was. The dialog is built once, then shown again only
        // when it is not already showing, so it never stacks.
        if (EasyPermissions.permissionPermanentlyDenied(this, STORAGE_PERMISSION)) {
            L.e("CheckPermissionsActivity", "onPermissionsDenied");
            if (mDialog == null) {
                mDialog = new PermissionsRequestDialog(this, getString(R.string.request_permission_storage, getString(R.string.app_name), getString(R.string.app_name)), this);
                mDialog.show();
            } else if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    protected void getPermissions() {
        // Does nothing when the permission is already held.
        if (!EasyPermissions.hasPermissions(this, STORAGE_PERMISSION)) {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.request_permission_storage, getString(R.string.app_name), getString(R.string.app_name)), REQUEST_STORAGE_CODE, STORAGE_PERMISSION);
        }
    }

    /**
     * 跳到设置页
     */
    @Override
    public void toSettings() {
        // Opens settings with the storage request code, so the return is checked in
        // onActivityResult.
        goToSettings(REQUEST_STORAGE_CODE);
    }

    @Override
    public void cancel() {
        // Choosing cancel in the dialog only shows the refusal toast.
        t.showShort(getString(R.string.refuse_permission_storage, getString(R.string.app_name), getString(R.string.app_name)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STORAGE_CODE) {
            if (!EasyPermissions.hasPermissions(this, STORAGE_PERMISSION)) {
                t.showShort(getString(R.string.refuse_permission_storage, getString(R.string.app_name), getString(R.string.app_name)));
            }
        }
    }

}
