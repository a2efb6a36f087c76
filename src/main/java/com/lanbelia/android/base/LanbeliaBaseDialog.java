/*
 * Base dialog that shows a layout chosen at construction and then calls the subclass hooks in a
 * fixed order. The two-argument constructor applies the library dialog style, and the
 * three-argument one takes any theme.
 */
package com.lanbelia.android.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanbelia.android.R;

public abstract class LanbeliaBaseDialog extends Dialog {
    protected Dialog mDialog;
    private int layoutResId;

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setListener();

    public LanbeliaBaseDialog(Context context, int layoutResId) {
        super(context, R.style.LanbeliaTheme_Dialog);
        this.mDialog = this;
        this.layoutResId = layoutResId;
        setProperty();
    }

    public LanbeliaBaseDialog(Context context, int layoutResId, int dialogTheme) {
        super(context, dialogTheme);
        this.mDialog = this;
        this.layoutResId = layoutResId;
        setProperty();
    }

    /**
     * Runs from both constructors, so an override runs before the subclass's own field
     * initialisers and constructor body.
     */
    public void setProperty() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.layoutResId);
        init();
    }

    /**
     * Runs after setContentView, so every hook can reach the views in the layout; initView always
     * runs before initData and setListener.
     */
    private void init() {
        initView();
        initData();
        setListener();
    }
}
