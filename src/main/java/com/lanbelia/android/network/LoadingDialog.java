package com.lanbelia.android.network;

import android.app.Dialog;
import android.content.Context;

import com.lanbelia.android.R;

/**
 * Spinner with a short text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    /**
     * Each instance shows the loading layout in the loading dialog style.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.LanbeliaTheme_Dialog_Loading);
        setContentView(R.layout.loading_dialog);
    }
}
