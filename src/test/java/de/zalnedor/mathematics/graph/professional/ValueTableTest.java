/*
 * Robolectric tests of the value-table screen. open starts the main screen without the tour and
 * follows the menu click to WertetabelleActivity. range fills the min, max and step fields and
 * presses refresh. table reads every header row as one space-separated line, so whole tables can
 * be compared as string lists. Function rows are changed in the database before the screen opens.
 */
package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.zalnedor.librarys.TableHeaderRow;
import de.zalnedor.librarys.TableHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValueTableTest {

	private static WertetabelleActivity open() {
		// startMain keeps the tour popup away, so the menu click reaches the button.
		GraphPlottingMainActivity a = Ui.startMain().get();
		a.findViewById(R.id.slideOutMenuMenuWertetabelle).performClick();
		return Ui.follow(a, WertetabelleActivity.class).get();
	}

	private static void range(WertetabelleActivity t, String min, String max, String step) {
		((EditText) t.findViewById(R.id.slideOutMenuWertetabelleMinX)).setText(min);
		((EditText) t.findViewById(R.id.slideOutMenuWertetabelleMaxX)).setText(max);
		((EditText) t.findViewById(R.id.slideOutMenuWertetabelleDeltaX)).setText(step);
		t.findViewById(R.id.slideOutMenuWertetabelleRefresh).performClick();
	}

	/**
	 * Each line is a row label followed by its values, for example "x -2 -1 0 1 2".
	 */
	private static List<String> table(WertetabelleActivity t) {
		List<String> rows = new ArrayList<>();
		for (TableHeaderRow r : ((TableHeaderView) t.findViewById(R.id.wertetabelleTableHeader)).getTableHeaderRows()) {
			rows.add(String.join(" ", r.getValues()));
		}
		return rows;
	}

	@Test
	public void valuesAndDerivativesOfTheShownCurvesAndTheCheckboxesChooseTheRows() {
		// The update has no WHERE clause, so every function gets the term x^2 and both derivative
		// rows switched on.
		Ui.exec("update functions set term = 'x^2', showOptionDerivative = 1, showDerivative = 1, showOptionScndDerivative = 1, showScndDerivative = 1");
		WertetabelleActivity t = open();
		// Without a range set, the table runs from -5 to 5 in steps of 1. That gives 11 columns,
		// with f' = 2x and f'' = 2.
		assertEquals(List.of("x -5 -4 -3 -2 -1 0 1 2 3 4 5", "≈f(x) 25 16 9 4 1 0 1 4 9 16 25",
				"≈f'(x) -10 -8 -6 -4 -2 0 2 4 6 8 10", "≈f''(x) 2 2 2 2 2 2 2 2 2 2 2"), table(t));

		LinearLayout menu = t.findViewById(R.id.slideOutMenuWertetabelleFunctionsGroup);
		((CheckBox) menu.getChildAt(1).findViewById(R.id.functionItemSubFunctionVisibilityCheckBox)).performClick();
		range(t, "-2", "2", "1");
		assertEquals(List.of("x -2 -1 0 1 2", "≈f(x) 4 1 0 1 4", "≈f''(x) 2 2 2 2 2"), table(t));

		// a first column that scrolls along starts at the left edge, with no gap before it
		TableHeaderView view = t.findViewById(R.id.wertetabelleTableHeader);
		// setFixForstCol(false) lets the first column scroll with the others.
		view.setFixForstCol(false);
		Ui.TextCanvas c = new Ui.TextCanvas();
		view.draw(c);
		// The x label must be drawn within 100 pixels beyond the width of column 0.
		assertTrue(c.xs.get(c.texts.indexOf("x")) < view.getColWidth(0) + 100);
	}

	@Test
	public void parameterFieldsGoIntoTheTerms() {
		Ui.exec("update functions set term = 'a*x'");
		WertetabelleActivity t = open();
		LinearLayout params = t.findViewById(R.id.slideOutMenuWertetabelleParameterGroup);
		// The first child of the parameter group holds the field for a, which starts at "1.0".
		EditText a = params.getChildAt(0).findViewById(R.id.simpleParameterLayoutValue);
		assertEquals("1.0", a.getText().toString());
		range(t, "-2", "2", "1");
		// Index 0 is the x row, so index 1 is the f(x) row.
		assertEquals("≈f(x) -2 -1 0 1 2", table(t).get(1));
		a.setText("3");
		// Refresh reuses the range already in the fields, -2 to 2 by 1, so a = 3 gives -6 to 6.
		t.findViewById(R.id.slideOutMenuWertetabelleRefresh).performClick();
		assertEquals("≈f(x) -6 -3 0 3 6", table(t).get(1));
	}

	@Test
	public void aFieldThatIsNoNumberShowsTheInputError() {
		WertetabelleActivity t = open();
		range(t, "-2", "two", "1");
		assertEquals("Please enter numbers for the range and the step.", shadowOf(Ui.dialog()).getMessage().toString());
		// The dialog is dismissed so that the next check needs a new showing dialog; Ui.dialog
		// would fail on the old, dismissed one.
		Ui.dialog().dismiss();
		// a step that never reaches the end
		range(t, "-2", "2", "0");
		assertEquals("Please enter numbers for the range and the step.", shadowOf(Ui.dialog()).getMessage().toString());
	}
}
