/*
 * Binds quiz questions to rows with check boxes and writes each answer straight back into its
 * QaBean, so the bean list itself holds the answers. Rows are recycled through a ViewHolder kept
 * as the view tag. The row click listener is set once for each inflated view, while the check
 * listener is bound again on every bind so it points at the current bean.
 */
package com.telnero.app.biz.qaforuser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.get_init_qa_for_user.model.QaBean;
import com.bradanix.apps.ui.adpter.BZBaseAdapter;

/**
 * Rows of the quiz (layout item_qafor): the question and a check box for "yes, my baby can".
 * The answer is kept in each bean's isOk ("1" yes, "0" no), which QaForUserFragment posts.
 */
public class QaForAdapter extends BZBaseAdapter<QaBean> {

	public QaForAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated, its two views are looked up once, and they are stored in the tag;
		// a recycled row reuses them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_qafor, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
			// A tap anywhere on the row answers too.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling fires whichever check listener the box has at that moment, so the
					// tap is recorded in the bean the row shows now.
					holder.cb.toggle();
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QaBean bean = getItem(position);
		holder.title.setText(bean.title);
		// Detached first, so showing a recycled row's state does not write into another bean.
		holder.cb.setOnCheckedChangeListener(null);
		// Any value other than "1", null included, shows the box unchecked.
		holder.cb.setChecked("1".equals(bean.isOk));
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bean.isOk = isChecked ? "1" : "0";
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		CheckBox cb;
	}
}
