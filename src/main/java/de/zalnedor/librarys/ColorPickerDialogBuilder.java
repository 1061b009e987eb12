/*
 * Builds an AlertDialog whose content is a ColorPickerView preset to a given color, and passes any
 * listener set here straight to that view.
 */
package de.zalnedor.librarys;

import android.app.AlertDialog;
import android.content.Context;

public class ColorPickerDialogBuilder extends AlertDialog.Builder {
	
	private ColorPickerView cpv;
	
	public ColorPickerDialogBuilder(Context context, int defaultColor) {
		super(context);
		
		cpv = new ColorPickerView(context);
		cpv.setSelectedColor(defaultColor);
		this.setView(cpv);
	}
	
	public void setColorChangedListener(ColorPickerDialogColorChangedListener listener) {
		cpv.setColorChangedListener(listener);
	}
}
