/*
 * Robolectric tests that open the settings screen from the main screen and check what each setting
 * changes there. Each test starts the main screen through Ui.startMain, opens settings from the
 * slide-out menu and builds the activity the menu asked for. The tests then look at drawn pixels,
 * window flags, an exported PNG and the intents started by link items. A setting is checked on the
 * main screen only after settings finish and the main activity is resumed, so choose and the
 * checkbox test keep the order finish, resume, idle.
 */
package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	/**
	 * The controller lets the tests pause and resume the main activity; a is its activity, which
	 * the helpers and tests share.
	 */
	private ActivityController<GraphPlottingMainActivity> main;
	private GraphPlottingMainActivity a;

	@Before
	public void start() {
		// startMain marks the walkthrough as already shown, so no tour popup covers the controls
		// the tests click.
		main = Ui.startMain();
		a = main.get();
	}

	private SettingsActivity openSettings() {
		a.findViewById(R.id.cmdSlideOutMenuMenuSettings).performClick();
		// The main activity is paused while settings are open; tests that check a changed setting
		// resume it afterwards.
		main.pause();
		// follow asserts that the next started intent targets SettingsActivity, then builds that
		// activity from the same intent.
		SettingsActivity s = Ui.follow(a, SettingsActivity.class).get();
		Ui.idle();
		return s;
	}

	/** Taps the preference with that key in the settings list. */
	private static void tap(SettingsActivity s, String key) {
		ListView list = s.getListView();
		ListAdapter adapter = list.getAdapter();
		// Rows whose item is not a Preference are skipped, and an AssertionError naming the key is
		// thrown when no row has that key.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				// A fresh row view is built for the click, and the position doubles as the id.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** Chooses an entry of a list preference's dialog and goes back to the main screen. */
	private void choose(String key, int entry) {
		SettingsActivity s = openSettings();
		tap(s, key);
		// The entry is a zero-based index into the dialog's items, so 1 picks the second entry.
		shadowOf(Ui.dialog()).clickOnItem(entry);
		Ui.idle();
		s.finish();
		main.resume();
		Ui.idle();
	}

	@Test
	public void settingsOpenWithAnUpArrowThatClosesThem() {
		SettingsActivity s = openSettings();
		ActionBar bar = s.getActionBar();
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(s).clickMenuItem(android.R.id.home);
		assertTrue(s.isFinishing());
	}

	@Test
	public void whiteBackgroundRedrawsThePlotWhiteWithBlackAxes() {
		GraphPlottingView plotter = a.findViewById(R.id.functionPlotterView1);
		// The pixel at (2, 2) stands for the background, more than 50 black pixels for the axes
		// and more than 100 red pixels for the curve. The test polls with idleUntil because the
		// redraw is not done when choose returns.
		choose("userInterfaceDesign", 1);
		assertEquals(Color.WHITE, plotter.getBackgroundColor());
		Ui.idleUntil(() -> Ui.draw(plotter).getPixel(2, 2) == Color.WHITE && Ui.count(plotter, Color.BLACK) > 50
				&& Ui.count(plotter, Color.RED) > 100);
		// Entry 0 switches back, and the check expects a black background with white axes.
		choose("userInterfaceDesign", 0);
		Ui.idleUntil(() -> Ui.draw(plotter).getPixel(2, 2) == Color.BLACK && Ui.count(plotter, Color.WHITE) > 50);
	}

	@Test
	public void degreesMakeSineReachOneAtNinety() throws Exception {
		// The update has no WHERE clause, so every function row gets the term sin(x).
		Ui.exec("update functions set term = 'sin(x)'");
		choose("Winkelmass", 1);
		a.findViewById(R.id.cmdSlideOutMenuMenuExport).performClick();
		AlertDialog d = Ui.dialog();
		// With x from -180 to 180 on 360 pixels there is one pixel per unit, so x = 90 lands on
		// column 90 + 180 = 270. With y from -2 to 2 on 400 pixels there are 100 pixels per unit,
		// so y = 1 lands on row (2 - 1) * 100 = 100.
		String[] fields = {"-180", "180", "-2", "2", "360", "400"};
		int[] ids = {R.id.popupMenuExportXFrom, R.id.popupMenuExportXTo, R.id.popupMenuExportYFrom, R.id.popupMenuExportYTo,
				R.id.popupMenuExportWidth, R.id.popupMenuExportHeight};
		// fields and ids are matched by index, so both arrays must keep the same order.
		for (int i = 0; i < ids.length; i++) ((EditText) d.findViewById(ids[i])).setText(fields[i]);
		Ui.press(d, AlertDialog.BUTTON_POSITIVE);
		// The test treats a showing dialog with a list as the sign that the export has written the
		// file.
		Ui.idleUntil(() -> Ui.dialog().getListView() != null);
		byte[] png = java.nio.file.Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "FunctionPlotter/1st Session.png").toPath());
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		// x = 90 is column 270 and y = 1 is row 100; x = -90, y = -1 is column 90, row 300
		assertTrue(red(image, 270, 100));
		assertTrue(red(image, 90, 300));
		// At x = 90 the curve must be at y = 1 and not at y = -1.
		assertFalse(red(image, 270, 300));
	}

	/**
	 * Accepts a red pixel anywhere in the 5 by 5 square around the point, which allows for line
	 * width and rounding. The point must lie at least 2 pixels inside the image.
	 */
	private static boolean red(Bitmap image, int x, int y) {
		for (int i = x - 2; i <= x + 2; i++)
			for (int j = y - 2; j <= y + 2; j++)
				if (image.getPixel(i, j) == Color.RED) return true;
		return false;
	}

	@Test
	public void fullscreenAndEqualScaleAreTheSameInSettingsAndMenu() {
		// By default the fullscreen box starts unchecked and the equal-scale box checked; the
		// click on the next lines unchecks the latter.
		CheckBox fullscreen = a.findViewById(R.id.cbFullscreen), equal = a.findViewById(R.id.cbMassstab);
		assertFalse(fullscreen.isChecked());
		assertTrue(equal.isChecked());
		equal.performClick();

		SettingsActivity s = openSettings();
		assertFalse(((CheckBoxPreference) s.findPreference("equalMassstab")).isChecked());
		// The main screen must show the change after settings finish and it resumes: its checkbox
		// and the window's FLAG_FULLSCREEN.
		tap(s, "fullscreen");
		s.finish();
		main.resume();
		assertTrue(fullscreen.isChecked());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(equal.isChecked());

		fullscreen.performClick();
		// The other direction: unchecking in the menu must show as unchecked in a newly opened
		// settings screen.
		assertFalse(((CheckBoxPreference) openSettings().findPreference("fullscreen")).isChecked());
	}

	@Test
	public void linkItemsStartTheirIntents() {
		SettingsActivity s = openSettings();
		// keys and hosts are parallel arrays, and only the host of each started URI is compared.
		String[] keys = {"settingsItemEvaluateApps", "settingsItemMoreApps", "settingsItemFacebook", "settingsItemGooglePlus"};
		String[] hosts = {"play.google.com", "play.google.com", "www.facebook.com", "plus.google.com"};
		for (int i = 0; i < keys.length; i++) {
			tap(s, keys[i]);
			// getNextStartedActivity hands out started intents one at a time, so each tap's intent
			// is read before the next tap.
			Intent started = shadowOf(s).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(hosts[i], Uri.parse(started.getDataString()).getHost());
		}
		tap(s, "settingsItemEmail");
		Intent chooser = shadowOf(s).getNextStartedActivity();
		// a chooser, so a device without a mail app does not crash the screen
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals("Function Plotter", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Exactly one recipient address is expected.
		assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
	}
}
