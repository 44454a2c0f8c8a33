// Small working replacement for android-wheel's WheelViewAdapter: called members only.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	/** The view of item index (convertView may be reused), or null for an invalid index. */
	View getItem(int index, View convertView, ViewGroup parent);
}
