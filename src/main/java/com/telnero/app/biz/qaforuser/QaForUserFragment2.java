/*
 * Shows the quiz's closing page with no title bar, and finishes the hosting screen when its one
 * button is tapped.
 */
package com.telnero.app.biz.qaforuser;

import android.os.Bundle;
import android.view.View;

import com.telnero.app.R;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

/**
 * Last page of the onboarding quiz (layout fragment_qaend2): says the answers are in and the
 * tasks will suit the baby; its button closes the flow, back to the screen underneath.
 */
public class QaForUserFragment2 extends ActionBarFragment implements View.OnClickListener {

	@Override
	public Object getTitleString() {
		// Full-page screen like QaForUserEndFragment: no title bar.
		return null;
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_qaend2;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is wired here because the fragment's inflated view exists by this point in
		// the lifecycle.
		getView().findViewById(R.id.btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id check keeps a tap on any other view from finishing the screen, even if this
		// listener is later attached there too.
		if (v.getId() == R.id.btn) {
			mContext.finish();
		}
	}
}
