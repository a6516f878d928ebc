/*
 * Activity that attaches a locale-adjusted base context. It also keeps that locale configuration
 * when the framework later applies an override configuration.
 */
package oblanor;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.common.impl.R;

public class LocaleActivity extends BaseLoadingActivity {

    @Override
    public int getRootResId() {
        // Returns 0 as its root resource id.
        return 0;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale context is resolved before super.attachBaseContext runs, so the activity's
        // resources use it from the start.
        Context localeContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).changeContextLocale(newBase);
        Configuration localeConfiguration = localeContext.getResources().getConfiguration();

        // Keep the locale configuration when the framework applies an override configuration
        super.attachBaseContext(new ContextThemeWrapper(localeContext, R.style.Base_Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                // Configuration.setTo copies every field, so an override's other settings are
                // replaced by the locale configuration too. A null override is passed through
                // untouched.
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(localeConfiguration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }
}
