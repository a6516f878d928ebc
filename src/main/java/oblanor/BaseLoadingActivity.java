/*
 * Base activity that sets a sensor-driven orientation from the SDK config when it is created. It
 * also backs the IProgressDialog show and dismiss calls with one lazily built LoadingDialog. Both
 * calls may come from any thread and are posted to the UI thread. The dialog is dropped after each
 * dismissal and rebuilt on the next show, and it is cancelled if still showing when the activity
 * is destroyed.
 */
package oblanor;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.common.impl.R;
import com.bytedance.ttgame.sdk.module.ui.BaseActivity;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;

public abstract class BaseLoadingActivity extends BaseActivity implements IProgressDialog {

    /**
     * Volatile, so a read through getLoadingDialog from another thread sees the latest write made
     * on the UI thread.
     */
    private volatile LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        try {
            // On Android 8.0 (API 26) no orientation is requested here, so the existing setting
            // stays in effect.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                // Only the exact value "sensorPortrait" selects portrait. A null config or any
                // other value falls back to sensor landscape. Any exception from the lookups is
                // printed, and the orientation is left unchanged.
                if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null
                        && "sensorPortrait".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        this.runOnUiThread(this::showDialog);
    }

    private void showDialog() {
        // Built once and reused; hideDialog nulls the field so the next show builds a fresh
        // dialog.
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(this, R.style.loading_material_dialog_style);
            dialog.setCancelable(true);
            loadingDialog = dialog;
        }
        loadingDialog.setCanceledOnTouchOutside(true);
        // Skipped when already showing or when the activity is finishing. A BadTokenException from
        // an invalid window token is swallowed, so a late show does not crash.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            try {
                loadingDialog.show();
            } catch (WindowManager.BadTokenException ignore) {
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        try {
            this.runOnUiThread(this::hideDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideDialog() {
        // While finishing, the dialog is left alone here; onDestroy cancels it instead.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before the first show and after each dismissal.
     */
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

}
