/*
 * Dialog that shows the loading layout and switches its progress container between visible and
 * gone in its show and dismiss callbacks.
 */
package oblanor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.ttgame.module.common.impl.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private RelativeLayout progressBar;

    public LoadingDialog(Context context, int themeId)  {
        super(context, themeId);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated from the application context with a null root, so the layout's root layout
        // attributes are not applied from a parent.
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.view_loading,null);
        setContentView(view);
        progressBar = view.findViewById(R.id.rl_progress_bar);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Hides the progress container so it is not left visible once the dialog is gone.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Makes the progress container visible each time the dialog is shown.
        progressBar.setVisibility(View.VISIBLE);
    }
}
