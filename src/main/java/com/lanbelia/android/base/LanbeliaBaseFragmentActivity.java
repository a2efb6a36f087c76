package com.lanbelia.android.base;

/**
 * Fragment-activity base: LanbeliaBaseActivity is already a support FragmentActivity, so this is the
 * same base (layout set before super.onCreate, then initView, initData, setListener; onClick for
 * android:onClick="onClick").
 */
public abstract class LanbeliaBaseFragmentActivity extends LanbeliaBaseActivity {
}
