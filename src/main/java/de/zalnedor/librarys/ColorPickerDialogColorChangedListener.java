/*
 * Callback that receives the picked color as a packed int.
 */
package de.zalnedor.librarys;

public interface ColorPickerDialogColorChangedListener {
	void onColorSelected (int selectedColor);
}
