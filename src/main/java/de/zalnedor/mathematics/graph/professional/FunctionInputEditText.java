/*
 * An EditText that reports itself as a text editor except while it handles a touch, so a tap can
 * move the cursor without opening the system soft keyboard.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class FunctionInputEditText extends EditText {

	private boolean mIsTextEditor = true;

	public FunctionInputEditText(Context context) {
		super(context);
	}

	public FunctionInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FunctionInputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return mIsTextEditor;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Beim Antippen keine Software-Tastatur öffnen
		mIsTextEditor = false;

		boolean handled = super.onTouchEvent(event);

		// Restored after the touch so other callers of onCheckIsTextEditor still see a text
		// editor.
		mIsTextEditor = true;

		return handled;
	}
}
