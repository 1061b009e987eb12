package de.zalnedor.librarys;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each string of a ListPopupWindow as one row of its list.
 */
public class ListPopupWindowListAdapter extends ArrayAdapter<String> {

	public ListPopupWindowListAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
