/*
 * Tests the function input screen, both when it is opened from the main screen's add entry and
 * when it is opened by tapping an existing function row. key clicks a keypad button, icon reports
 * which drawable resource the check image was created from, and terms lists the stored terms in id
 * order. The tests type with keys and popup choices, then check the text, the cursor position and
 * the error or ok icon. They also check what Save and Cancel leave in the functions table, which
 * starts out holding only x*sin(1/x).
 */
package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FunctionInputTest {

	private static void key(FunctionInputActivity in, int id) {
		in.findViewById(id).performClick();
	}

	/**
	 * getCreatedFromResId returns the resource id the drawable was inflated from, so the result
	 * can be compared with R.drawable ids.
	 */
	private static int icon(FunctionInputActivity in) {
		ImageView check = in.findViewById(R.id.functionInputCheckImageView);
		Ui.idleUntil(() -> check.getDrawable() != null);
		return shadowOf(check.getDrawable()).getCreatedFromResId();
	}

	private static String terms() {
		return Ui.rows("select term from functions order by id");
	}

	@Test
	public void addAFunctionWithKeysAndPopups() {
		ActivityController<GraphPlottingMainActivity> main = Ui.startMain();
		main.get().findViewById(R.id.slideOutMenuAddFunction).performClick();
		// The main activity is paused and stopped before the input screen is followed, so the
		// later restart, start and resume replays a real return to the main screen.
		main.pause().stop();
		FunctionInputActivity in = Ui.follow(main.get(), FunctionInputActivity.class).get();
		EditText term = in.findViewById(R.id.inputFunctionTerm);

		key(in, R.id.functionInputKey2);
		key(in, R.id.functionInputKeyAdd);
		assertEquals("2+", term.getText().toString());
		// "2+" is an incomplete term, so the check icon switches to the error symbol.
		Ui.idleUntil(() -> icon(in) == R.drawable.symbol_fehler);
		key(in, R.id.functionInputKeyDelete);
		assertEquals("2", term.getText().toString());

		key(in, R.id.functionInputKeyVariable);
		key(in, R.id.functionInputKeyPotenz);
		// The variable key adds "x", and picking "x²" from the power popup adds "^2", giving
		// "2x^2" once the add key follows.
		Ui.pick("x²");
		key(in, R.id.functionInputKeyAdd);
		key(in, R.id.functionInputKeySinFunction);
		Ui.pick("sin");
		assertEquals("2x^2+sin()", term.getText().toString());
		// The sin popup places the cursor inside its parentheses: "2x^2+sin(" is 9 characters, so
		// the selection start is 9.
		assertEquals(9, term.getSelectionStart());
		key(in, R.id.functionInputKeyParameter);
		Ui.pick("a");
		// Picking a parameter closes its popup and inserts "a" at that cursor position.
		assertFalse(Ui.latestPopup().isShowing());
		assertEquals("2x^2+sin(a)", term.getText().toString());
		Ui.idleUntil(() -> icon(in) == R.drawable.symbol_ok);

		key(in, R.id.functionInputSave);
		assertTrue(in.isFinishing());
		main.restart().start().resume();
		// Save appends the new term after the existing function rather than replacing it.
		assertEquals("x*sin(1/x);2x^2+sin(a);", terms());
		LinearLayout rows = main.get().findViewById(R.id.slideOutMenuFunctionsGroup);
		assertEquals(2, rows.getChildCount());
		// The parameter panel becomes visible because the new term uses the parameter a.
		assertEquals(LinearLayout.VISIBLE, main.get().findViewById(R.id.slideOutMenuParameterViewGroup).getVisibility());
	}

	@Test
	public void eachPopupInsertsItsTermWithTheCursorInside() {
		ActivityController<GraphPlottingMainActivity> main = Ui.startMain();
		main.get().findViewById(R.id.slideOutMenuAddFunction).performClick();
		FunctionInputActivity in = Ui.follow(main.get(), FunctionInputActivity.class).get();
		EditText term = in.findViewById(R.id.inputFunctionTerm);
		// The arrays are parallel: each key opens a popup, the item is picked from it, and the
		// expected text marks the cursor with "|".
		int[] keys = {R.id.functionInputKeyLogFunction, R.id.functionInputKeyRootFunction, R.id.functionInputKeyKonstanten, R.id.functionInputKeyMore};
		String[] items = {"log{n}", "ⁿ√", "π", "Absolute value"};
		String[] inserted = {"log{|}()", "root{|}()", "π|", "abs(|)"};
		for (int i = 0; i < keys.length; i++) {
			// Clearing the field before each key makes every insertion start from an empty term,
			// so the cursor offset comes from the inserted template alone.
			term.setText("");
			key(in, keys[i]);
			Ui.pick(items[i]);
			String text = term.getText().toString();
			assertEquals(inserted[i], text.substring(0, term.getSelectionStart()) + "|" + text.substring(term.getSelectionStart()));
		}
	}

	@Test
	public void cancelAddsNothing() {
		ActivityController<GraphPlottingMainActivity> main = Ui.startMain();
		main.get().findViewById(R.id.slideOutMenuAddFunction).performClick();
		FunctionInputActivity in = Ui.follow(main.get(), FunctionInputActivity.class).get();
		key(in, R.id.functionInputKey7);
		key(in, R.id.functionInputCancel);
		assertTrue(in.isFinishing());
		// The typed 7 is discarded, and only the original function remains.
		assertEquals("x*sin(1/x);", terms());
	}

	@Test
	public void tappingARowEditsThatFunctionOnly() {
		ActivityController<GraphPlottingMainActivity> main = Ui.startMain();
		// The new row is written straight into session 1, and the pause and resume makes the main
		// screen reload its rows, with the new function at index 1.
		Ui.exec("insert into functions (sessionId, term, showGraph, colorGraph) values (1, 'x+1', 1, -65536)");
		main.pause().resume();
		LinearLayout rows = main.get().findViewById(R.id.slideOutMenuFunctionsGroup);
		rows.getChildAt(1).findViewById(R.id.functionDrawerView).performClick();
		FunctionInputActivity in = Ui.follow(main.get(), FunctionInputActivity.class).get();
		EditText term = in.findViewById(R.id.inputFunctionTerm);
		assertEquals("x+1", term.getText().toString());
		// With the cursor at the end of "x+1", delete removes the 1 and key 3 adds a 3, so only
		// that row is updated to "x+3".
		term.setSelection(3);
		key(in, R.id.functionInputKeyDelete);
		key(in, R.id.functionInputKey3);
		key(in, R.id.functionInputSave);
		assertEquals("x*sin(1/x);x+3;", terms());
	}
}
