/*
 * Declares the callbacks a DatePickerView sends with its computed time: when a wheel starts
 * scrolling, on each value change, and when scrolling ends.
 */
package com.bradanix.apps.ui.view.datapicker;

public interface OnDatePickerChangeListener {

	public void onChangeStart(DatePickerView picker, long latestTimeMills);

	public void onChanging(DatePickerView picker, long latestTimeMills);

	public void onChangeEnd(DatePickerView picker, long latestTimeMills);
}
