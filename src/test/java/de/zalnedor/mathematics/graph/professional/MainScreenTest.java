/*
 * Tests the main plotting screen: touch gestures on the plotter, the slide-out menu, the
 * per-function context menu and sub-curves, the definite-integral dialog, function labels, colour
 * picking, visibility checkboxes, the parameter slider, the coordinate-ratio dialog and session
 * renaming. start opens a fresh main activity before each test, and the fields hold its plotter
 * and its function-row list for the helpers. The helpers addFunction, contextMenu, flags, two,
 * pinch and integral build on those fields and write to or read from the same database that the
 * activity shows. Several checks count coloured pixels of the plotter, so they depend on the
 * native graphics mode.
 */
package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import de.zalnedor.librarys.ColorPickerView;
import de.zalnedor.librarys.SlideOutMenuLayout;
import de.zalnedor.librarys.SlideOutMenuListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	/**
	 * These fields are set anew by start before every test; renameTheCurrentSession-style checks
	 * and the rotation test reassign the activity after recreate.
	 */
	private ActivityController<GraphPlottingMainActivity> main;
	private GraphPlottingMainActivity a;
	private GraphPlottingView plotter;
	private LinearLayout rows;

	@Before
	public void start() {
		main = Ui.startMain();
		a = main.get();
		plotter = a.findViewById(R.id.functionPlotterView1);
		rows = a.findViewById(R.id.slideOutMenuFunctionsGroup);
	}

	/** Adds a function to the active session and returns to the main screen. */
	private void addFunction(String term) {
		// The term is spliced into the SQL text, so it must not contain a quote. Session 1 is the
		// one the screen starts with, and the pause and resume makes the activity reread its rows.
		Ui.exec("insert into functions (sessionId, term, showGraph, colorGraph) values (1, '" + term + "', 1, -65536)");
		main.pause().resume();
		Ui.idle();
	}

	/**
	 * Context menu item indexes as the tests use them: 0 integral, 1 derivative, 2 second
	 * derivative, 3 definite integral, 4 edit, 5 colour and 6 delete.
	 */
	private void contextMenu(int row, int item) {
		rows.getChildAt(row).findViewById(R.id.functionItemShowContextMenu).performClick();
		shadowOf(Ui.dialog()).clickOnItem(item);
	}

	/**
	 * The columns are showGraph followed by the option and show flags for the integral, derivative
	 * and second derivative, with nulls read as 0. A deleted function gives an empty string.
	 */
	private String flags(String term) {
		return Ui.rows("select showGraph, ifnull(showOptionIntegral, 0), ifnull(showIntegral, 0), ifnull(showOptionDerivative, 0), "
				+ "ifnull(showDerivative, 0), ifnull(showOptionScndDerivative, 0), ifnull(showScndDerivative, 0) from functions where term = '" + term + "'");
	}

	/**
	 * Builds one event carrying two pointers with ids 0 and 1 at the given positions; the
	 * remaining obtain arguments stay at neutral values.
	 */
	private static MotionEvent two(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties p0 = new MotionEvent.PointerProperties(), p1 = new MotionEvent.PointerProperties();
		p0.id = 0;
		p1.id = 1;
		MotionEvent.PointerCoords c0 = new MotionEvent.PointerCoords(), c1 = new MotionEvent.PointerCoords();
		c0.x = x0; c0.y = y0; c1.x = x1; c1.y = y1;
		return MotionEvent.obtain(0, 0, action, 2, new MotionEvent.PointerProperties[]{p0, p1},
				new MotionEvent.PointerCoords[]{c0, c1}, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Spreads a second finger from (200, 100 + dy) to (300, 100 + 2dy) while the first rests at (100, 100). */
	private void pinch(float dy) {
		// The pointer index 1 is shifted into the action bits, so that POINTER_DOWN and POINTER_UP
		// refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The finger distance exactly doubles for any dy; for dy 100 it goes from about 141.4 to
		// 282.8, so each pinch asks for a scale factor of 2.
		plotter.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 100, 100));
		plotter.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 100 + dy));
		plotter.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 100, 100, 300, 100 + 2 * dy));
		plotter.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP | second, 100, 100, 300, 100 + 2 * dy));
		plotter.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, 100, 100));
	}

	@Test
	public void dragPinchAndDoubleTapMoveAndZoomTheGraph() {
		Koordinatensystem sys = plotter.getKoordinatensystem();
		double x = sys.getUrsprung().getX(), y = sys.getUrsprung().getY();
		// Dragging by (+30, -20) pixels moves the origin by the same amount on both axes.
		plotter.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 100, 100));
		plotter.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_MOVE, 130, 80));
		plotter.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, 130, 80));
		assertEquals(x + 30, sys.getUrsprung().getX(), 1e-9);
		assertEquals(y - 20, sys.getUrsprung().getY(), 1e-9);
		Ui.idleUntil(() -> Ui.count(plotter, Color.RED) > 100);

		// The diagonal pinch scales both axes together to 200.
		pinch(100);
		assertEquals(200, sys.getMassstabX(), 1e-9);
		assertEquals(200, sys.getMassstabY(), 1e-9);

		// with the axes scaled apart, fingers on one line scale only along it
		((CheckBox) a.findViewById(R.id.cbMassstab)).setChecked(false);
		// The horizontal pinch doubles the x scale from 200 to 400, while the y scale and the y
		// origin stay as they were.
		y = sys.getUrsprung().getY();
		pinch(0);
		assertEquals(400, sys.getMassstabX(), 1e-9);
		assertEquals(200, sys.getMassstabY(), 1e-9);
		assertEquals(y, sys.getUrsprung().getY(), 1e-9);

		// a third quick tap zooms no further
		Runnable tap = () -> {
			plotter.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 160, 200));
			plotter.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, 160, 200));
		};
		// Two quick taps zoom in; a third tap 100 ms later adds nothing, and after the animation
		// the y scale is 200 × 1.1^10, about 518.7.
		tap.run();
		tap.run();
		Ui.idleFor(100);
		tap.run();
		Ui.idleFor(1100);
		assertEquals(200 * Math.pow(1.1, 10), sys.getMassstabY(), 1e-6);
		// a double tap while a zoom runs starts it over
		for (int i = 0; i < 4; i++) tap.run();
		// Four taps form a second double tap. The result is ten more steps of 1.1, not a stacked
		// zoom, giving 200 × 1.1^20, about 1345.5.
		Ui.idleFor(1000);
		assertEquals(200 * Math.pow(1.1, 20), sys.getMassstabY(), 1e-6);

		// a cancelled pinch leaves no finger behind for the next drag, in the older plotter too
		FunctionPlotterView older = new FunctionPlotterView(a);
		// The older plotter needs a function holder, a layout and one draw before it can take
		// touches.
		older.setGraphFunctionHolder(new GraphFunctionHolder());
		older.layout(0, 0, 400, 400);
		Ui.draw(older);
		for (View v : new View[]{plotter, older}) {
			v.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 100, 100));
			v.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200));
			v.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_CANCEL, 100, 100));
			v.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 100, 100));
			v.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_MOVE, 110, 100));
			v.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, 110, 100));
		}
		// The main plotter still draws the curve after the cancelled gesture and the following
		// drag.
		Ui.idleUntil(() -> Ui.count(plotter, Color.RED) > 100);
	}

	@Test
	public void menuOpensByEdgeDragAndMenuKeyAndBackClosesItFirst() {
		// The edge drag starts 5 px from the left and moves 75 px right, which opens the menu.
		SlideOutMenuLayout menu = a.findViewById(R.id.slideOutMenuMain);
		assertFalse(menu.getIsOpen());
		menu.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 5, 200));
		menu.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_MOVE, 80, 200));
		menu.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, 80, 200));
		assertTrue(menu.getIsOpen());
		Ui.idleFor(500);
		// Back first closes the open menu instead of finishing the activity.
		a.onBackPressed();
		assertFalse(menu.getIsOpen());
		Ui.idleFor(500);

		// a tap on the edge without a drag leaves the menu closed and the plot showing
		menu.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 5, 200));
		menu.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, 5, 200));
		Ui.idleFor(500);
		assertFalse(menu.getIsOpen());
		// After a bare tap the main view stays visible.
		assertEquals(View.VISIBLE, menu.getMainView().getVisibility());

		// the menu key slides a fresh picture of the plot aside
		ImageView picture = (ImageView) menu.getChildAt(2);
		// The ImageView at child index 2 holds a picture of the plot, and a new drawable is set on
		// each menu-key opening.
		Drawable old = picture.getDrawable();
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.getIsOpen());
		assertNotSame(old, picture.getDrawable());
		Ui.idleFor(500);

		// later layout passes while open neither reopen nor notify again
		int[] opened = {0};
		// The one-element array lets the anonymous listener count calls. The activity is put back
		// as the listener afterwards so that the rest of the test behaves normally.
		menu.setOnSlideOutMenuListener(new SlideOutMenuListener() {
			@Override public void onOpenSlideOutMenu(SlideOutMenuLayout m) { opened[0]++; }
			@Override public void onCloseSlideOutMenu(SlideOutMenuLayout m) {}
		});
		menu.requestLayout();
		Ui.idle();
		assertEquals(0, opened[0]);
		menu.setOnSlideOutMenuListener(a);

		// a rotation keeps the menu open
		SlideOutMenuLayout turned = main.recreate().get().findViewById(R.id.slideOutMenuMain);
		// The recreated activity comes back with its menu open and its main view gone. Once the
		// menu is closed by the first back press, the second back press finishes the activity.
		Ui.idle();
		assertTrue(turned.getIsOpen());
		assertEquals(View.GONE, turned.getMainView().getVisibility());
		a = main.get();
		a.onBackPressed();
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void contextMenuTogglesStoresAndDrawsSubCurvesAndDeletes() {
		addFunction("x^2/4");
		// Unchecking both rows hides the default function and x^2/4, so no red pixels remain, and
		// the white count then serves as the baseline for the axes.
		rows.getChildAt(0).findViewById(R.id.functionItemShowFunctionCheckBox).performClick();
		rows.getChildAt(1).findViewById(R.id.functionItemShowFunctionCheckBox).performClick();
		Ui.idleUntil(() -> Ui.count(plotter, Color.RED) == 0);
		int axes = Ui.count(plotter, Color.WHITE);

		// The second-derivative item sets both its option flag and its show flag and adds one
		// sub-row.
		contextMenu(1, 2);
		assertEquals(3, rows.getChildCount());
		assertEquals("0,0,0,0,0,1,1;", flags("x^2/4"));
		// the second derivative alone is drawn: the line y = 0.5
		Ui.idleUntil(() -> Ui.count(plotter, Color.WHITE) > axes + 150);

		// Integral and derivative add a sub-row each, giving 5 rows. Running items 0 to 2 again
		// toggles all three off, which leaves 2 rows and every flag at 0.
		contextMenu(1, 0);
		contextMenu(1, 1);
		assertEquals(5, rows.getChildCount());
		assertEquals("0,1,1,1,1,1,1;", flags("x^2/4"));
		for (int item = 0; item < 3; item++) contextMenu(1, item);
		assertEquals(2, rows.getChildCount());
		assertEquals("0,0,0,0,0,0,0;", flags("x^2/4"));

		// Edit starts the input activity with the term in the FUNCTION_STRING extra.
		contextMenu(1, 4);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(FunctionInputActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("x^2/4", edit.getStringExtra("FUNCTION_STRING"));

		// Delete removes both the row and its database record.
		contextMenu(1, 6);
		assertEquals(1, rows.getChildCount());
		assertEquals("", flags("x^2/4"));
	}

	private String integral(int row, String start, String end, boolean integral) {
		// Fills the bounds, chooses integral or area, and confirms. It then returns the third-last
		// text drawn by the result dialog's label, after checking that both bounds appear in it.
		contextMenu(row, 3);
		AlertDialog input = Ui.dialog();
		((EditText) input.findViewById(R.id.popupBestimmtesIntegralIntegralStart)).setText(start);
		((EditText) input.findViewById(R.id.popupBestimmtesIntegralIntegralEnd)).setText(end);
		((RadioButton) input.findViewById(integral ? R.id.popupBestimmtesIntegralChoiceIntegral : R.id.popupBestimmtesIntegralChoiceArea)).setChecked(true);
		Ui.press(input, AlertDialog.BUTTON_POSITIVE);
		Ui.idleUntil(() -> Ui.find(Ui.dialog().getWindow().getDecorView(), FunctionDrawerView.class) != null);
		java.util.List<String> shown = Ui.texts(Ui.find(Ui.dialog().getWindow().getDecorView(), FunctionDrawerView.class));
		assertTrue(shown.toString(), shown.contains(end) && shown.contains(start));
		return shown.get(shown.size() - 3);
	}

	@Test
	public void definiteIntegralGivesAreaAndIntegralAndRestartsWithTheSameValues() {
		addFunction("x^2");
		addFunction("x");
		// For x^2 on [0, 3], the integral and the area are both 9.
		assertEquals("≈9", integral(1, "0", "3", true));
		assertEquals("≈9", integral(1, "0", "3", false));
		// For x on [-1, 1], the signed integral cancels to 0, while the area adds two triangles of
		// 0.5 each to give 1.
		assertEquals("≈0", integral(2, "-1", "1", true));
		assertEquals("≈1", integral(2, "-1", "1", false));

		// Confirming the result dialog reopens the input dialog with the previous bounds, shown as
		// doubles, and with area still chosen.
		Ui.press(Ui.dialog(), AlertDialog.BUTTON_POSITIVE);
		AlertDialog again = Ui.dialog();
		assertEquals("-1.0", ((EditText) again.findViewById(R.id.popupBestimmtesIntegralIntegralStart)).getText().toString());
		assertEquals("1.0", ((EditText) again.findViewById(R.id.popupBestimmtesIntegralIntegralEnd)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.popupBestimmtesIntegralChoiceArea)).isChecked());
		((EditText) again.findViewById(R.id.popupBestimmtesIntegralIntegralEnd)).setText("one");
		assertFalse(again.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
	}

	@Test
	public void labelsOfAFunctionWithAnIndex() {
		// Index 2 is drawn as a separate text between " f" and "(x)=". The integral option adds a
		// sub-row whose label is the indefinite integral.
		Ui.exec("update functions set functionIndex = 2, showOptionIntegral = 1");
		main.pause().resume();
		assertTrue(Ui.texts(rows.getChildAt(0).findViewById(R.id.functionDrawerView)).containsAll(java.util.List.of(" f", "2", "(x)=")));
		assertTrue(Ui.texts(rows.getChildAt(1).findViewById(R.id.functionDrawerView)).contains(" ∫ f (x) dx"));

		integral(0, "0", "1", false);
		Ui.TextCanvas c = new Ui.TextCanvas();
		Ui.find(Ui.dialog().getWindow().getDecorView(), FunctionDrawerView.class).draw(c);
		assertEquals(" ∫ |f (x)| dx", c.texts.get(0));
		// The third drawn text starts at or after the point where the absolute-value integral text
		// ends, so the two do not overlap.
		assertTrue(c.xs.get(2) >= c.ends.get(0));

		// a label without a function takes the size it is given
		FunctionDrawerView empty = new FunctionDrawerView(a);
		// An EXACTLY width of 120 and an AT_MOST height of 40 give a measured size of exactly 120
		// by 40, with no state bits set.
		empty.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
		assertEquals(120, empty.getMeasuredWidthAndState());
		assertEquals(40, empty.getMeasuredHeightAndState());
	}

	@Test
	public void swatchAndContextMenuOpenThePickerAndOkStoresTheColour() {
		View swatch = rows.getChildAt(0).findViewById(R.id.functionDrawerColor);
		swatch.performClick();
		AlertDialog picker = Ui.dialog();
		ColorPickerView view = Ui.find(picker.getWindow().getDecorView(), ColorPickerView.class);
		// the hue strip at two thirds of the height is green
		view.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, view.getWidth() - 5, view.getHeight() * 2f / 3));
		// A single touch selects the colour before OK; the OK button then stores it in the swatch
		// background, in colorGraph and in the plot.
		assertEquals(Color.GREEN, view.getSelectedColor());
		Ui.press(picker, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.GREEN, ((ColorDrawable) swatch.getBackground()).getColor());
		assertEquals(Color.GREEN + ";", Ui.rows("select colorGraph from functions"));
		Ui.idleUntil(() -> Ui.count(plotter, Color.GREEN) > 100);

		// Context item 5 opens the same picker.
		contextMenu(0, 5);
		assertNotNull(Ui.find(Ui.dialog().getWindow().getDecorView(), ColorPickerView.class));
	}

	@Test
	public void visibilityCheckboxesStoreAndRedraw() {
		Ui.exec("update functions set showOptionIntegral = 1, showIntegral = 1, showOptionDerivative = 1, showDerivative = 1, "
				+ "showOptionScndDerivative = 1, showScndDerivative = 1");
		main.pause().resume();
		// Setting every option flag adds three sub-rows under the single function.
		assertEquals(4, rows.getChildCount());
		Ui.idleUntil(() -> Ui.count(plotter, Color.RED) > 100);
		((CheckBox) rows.getChildAt(0).findViewById(R.id.functionItemShowFunctionCheckBox)).setChecked(false);
		for (int row = 1; row < 4; row++) {
			((CheckBox) rows.getChildAt(row).findViewById(R.id.functionItemSubFunctionVisibilityCheckBox)).setChecked(false);
		}
		// Unchecking clears only the show flags; the option flags stay at 1, so the sub-rows
		// remain listed.
		assertEquals("0,1,0,1,0,1,0;", flags("x*sin(1/x)"));
		Ui.idleUntil(() -> Ui.count(plotter, Color.RED) == 0);
	}

	@Test
	public void parameterSliderDragsStoresAndOpensTheValueDialog() {
		addFunction("a*x");
		assertEquals(View.VISIBLE, a.findViewById(R.id.slideOutMenuParameterViewGroup).getVisibility());
		ParameterValueView slider = (ParameterValueView) ((LinearLayout) a.findViewById(R.id.slideOutMenuParameterGroup)).getChildAt(0);
		// A new parameter starts at value 1 with range -5 to 5, as the stored row checked later
		// shows.
		assertEquals(1, slider.getParameter().getValue(), 0);

		Paint name = new Paint();
		name.setTypeface(Typeface.createFromAsset(a.getAssets(), "timesi.ttf"));
		float density = a.getResources().getDisplayMetrics().density;
		name.setTextSize((int) (30 * density + 0.5f));
		// The knob track begins after the width of the name "a:" plus 10 dp. The (int)(v × density
		// + 0.5f) form turns the dp sizes into whole pixels.
		float left = name.measureText("a:") + (int) (10 * density + 0.5f);
		float track = slider.getWidth() - left;
		float knobY = slider.getHeight() - (int) (18 * density + 0.5f);
		// Value 1 lies 60% of the way from -5 to 5, so the knob sits at 0.6 of the track, and
		// pressing it leaves the value unchanged.
		float knobX = left + track * 0.6f;

		slider.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, knobX, knobY));
		assertEquals(1, slider.getParameter().getValue(), 1e-9);
		slider.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_MOVE, knobX + track * 0.2f, knobY));
		// Moving by 20% of a range of 10 adds 2, so the value becomes 3, and the release stores
		// it.
		assertEquals(3, slider.getParameter().getValue(), 1e-9);
		slider.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, knobX + track * 0.2f, knobY));
		assertEquals("a,3,5,-5;", Ui.rows("select name, value, max, min from parameter"));

		// A tap at the top-left corner, away from the knob, opens the value dialog instead of
		// moving the knob.
		slider.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, 2, 2));
		slider.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_UP, 2, 2));
		AlertDialog values = Ui.dialog();
		assertEquals("3.0", ((EditText) values.findViewById(R.id.popupParameterValue)).getText().toString());
		((EditText) values.findViewById(R.id.popupParameterValue)).setText("2.2");
		((EditText) values.findViewById(R.id.popupParameterMin)).setText("2.5");
		((EditText) values.findViewById(R.id.popupParameterMax)).setText("2");
		Ui.press(values, AlertDialog.BUTTON_POSITIVE);
		// A minimum larger than the maximum is swapped, so 2.5 and 2 become the range 2 to 2.5.
		assertEquals(2, slider.getParameter().getMin(), 0);
		assertEquals(2.5, slider.getParameter().getMax(), 0);
		assertEquals(2.2, slider.getParameter().getValue(), 0);
		assertEquals("a,2.2,2.5,2;", Ui.rows("select name, value, max, min from parameter"));

		// a range under 1 still maps the knob onto its own value
		slider.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_DOWN, left + track * 0.4f, knobY));
		// On the range 2 to 2.5, 40% of the track is 2.2, where the knob already sits; moving to
		// 60% gives 2 + 0.6 × 0.5 = 2.3.
		assertEquals(2.2, slider.getParameter().getValue(), 1e-9);
		slider.dispatchTouchEvent(Ui.touch(MotionEvent.ACTION_MOVE, left + track * 0.6f, knobY));
		assertEquals(2.3, slider.getParameter().getValue(), 1e-9);
	}

	@Test
	public void coordinateSystemRatioAndOneToOne() {
		a.findViewById(R.id.slideOutMenuMenuSystem).performClick();
		AlertDialog d = Ui.dialog();
		EditText x = d.findViewById(R.id.popupKoordinatensystemVerhaeltnisX), y = d.findViewById(R.id.popupKoordinatensystemVerhaeltnisY);
		assertEquals("1:1", x.getText() + ":" + y.getText());
		x.setText("2");
		y.setText("1");
		Ui.press(d, AlertDialog.BUTTON_POSITIVE);
		Koordinatensystem sys = plotter.getKoordinatensystem();
		// A 2:1 ratio makes the x scale twice the y scale.
		assertEquals(sys.getMassstabX(), 2 * sys.getMassstabY(), 1e-9);

		a.findViewById(R.id.slideOutMenuMenuSystem).performClick();
		d = Ui.dialog();
		// The neutral button resets the ratio to 1:1.
		Ui.press(d, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(sys.getMassstabX(), sys.getMassstabY(), 1e-9);

		// an emptied field leaves the ratio as it is
		a.findViewById(R.id.slideOutMenuMenuSystem).performClick();
		d = Ui.dialog();
		((EditText) d.findViewById(R.id.popupKoordinatensystemVerhaeltnisX)).setText("");
		Ui.press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals(sys.getMassstabX(), sys.getMassstabY(), 1e-9);
		// An empty field shows a toast and leaves the scales unchanged.
		assertEquals("Please enter numbers.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameTheCurrentSession() {
		Button name = a.findViewById(R.id.cmdSlideOutMenuCurrentSessionName);
		assertEquals("1st Session", name.getText().toString());
		// The second loop pass stores an empty name, while the button shows "Unnamed session" for
		// it, also after a pause and resume.
		for (String typed : new String[]{"Parabolas", ""}) {
			name.performClick();
			AlertDialog d = Ui.dialog();
			Ui.find(d.getWindow().getDecorView(), EditText.class).setText(typed);
			Ui.press(d, AlertDialog.BUTTON_POSITIVE);
			assertEquals(typed + ";", Ui.rows("select name from sessions"));
		}
		assertEquals("Unnamed session", name.getText().toString());
		main.pause().resume();
		assertEquals("Unnamed session", name.getText().toString());
	}
}
