package de.zalnedor.mathematics.graph.professional;

import android.view.View;

/**
 * Notified when a parameter's value or range is clicked, with ParameterValueView's
 * ONCLICK_ITEM_CURRENT_VALUE or ONCLICK_ITEM_CHANGE_BORDERS as the item.
 */
public interface ParameterValueOnClickListener {
	public void onParameterValueClick(View v, int item);
}
