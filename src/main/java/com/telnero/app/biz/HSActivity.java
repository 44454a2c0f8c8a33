package com.telnero.app.biz;

import com.bradanix.apps.ui.activity.BaseActivity;

/**
 * Base of the app's screens. Everything (layout, content fragment, CLOSE broadcast) comes from
 * BaseActivity.
 */
public abstract class HSActivity extends BaseActivity {
}
