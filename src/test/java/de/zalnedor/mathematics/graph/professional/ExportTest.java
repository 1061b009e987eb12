/*
 * Drives the main activity's PNG export and checks the written file and what is done with it.
 * export clicks the slide-out menu's export entry and hands back the AlertDialog the tests fill
 * in. exportDefaults confirms that dialog unchanged and returns the follow-up list dialog, whose
 * items 0, 1 and 2 lead to view, send and edit intents. read decodes a written file so that its
 * size and pixels can be asserted. The first test chains three exports from one session; the
 * second checks which field values keep the confirm button disabled, and then exports with a
 * custom size and a white background.
 */
package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode gives the drawn and decoded bitmaps real pixel values, and the colour
 * checks below depend on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

	private static AlertDialog export(GraphPlottingMainActivity a) {
		a.findViewById(R.id.cmdSlideOutMenuMenuExport).performClick();
		return Ui.dialog();
	}

	/** Exports with the dialog's values and returns the dialog that offers what to do with the file. */
	private static AlertDialog exportDefaults(GraphPlottingMainActivity a) {
		Ui.press(export(a), AlertDialog.BUTTON_POSITIVE);
		Ui.idleUntil(() -> Ui.dialog().getListView() != null);
		return Ui.dialog();
	}

	/**
	 * Reads the whole file and decodes it; if the bytes are not a valid image, decodeByteArray
	 * returns null and the following getWidth call fails the test.
	 */
	private static Bitmap read(File png) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void exportWritesASessionNamedPngAndHandsItOn() throws Exception {
		GraphPlottingMainActivity a = Ui.startMain().get();
		AlertDialog next = exportDefaults(a);
		// Exports land in a FunctionPlotter folder under external storage and are named after the
		// active session.
		File dir = new File(Environment.getExternalStorageDirectory(), "FunctionPlotter");
		File png = new File(dir, "1st Session.png");
		Bitmap image = read(png);
		// The default export is 1000 by 1000 pixels, with a black background at the corner pixel
		// (5, 5) and at least 501 red pixels from the plotted curve.
		assertEquals(1000, image.getWidth());
		assertEquals(1000, image.getHeight());
		assertEquals(Color.BLACK, image.getPixel(5, 5));
		assertTrue(Ui.count(image, Color.RED) > 500);
		// The length of the first file is kept so the last assertion can show that later exports
		// left it untouched.
		long size = png.length();

		String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_EDIT};
		// The item index selects both the expected action and the file name, so the names are "1st
		// Session.png", "1st Session1.png" and "1st Session2.png".
		for (int item = 0; item < 3; item++) {
			// each export writes a new file and never overwrites an earlier one
			File file = new File(dir, item == 0 ? "1st Session.png" : "1st Session" + item + ".png");
			assertTrue(file.exists());
			shadowOf(next).clickOnItem(item);
			Intent started = shadowOf(a).getNextStartedActivity();
			// Send is wrapped in a chooser, and the inner intent carries the file as EXTRA_STREAM
			// rather than as its data URI.
			if (item == 1) {
				assertEquals(Intent.ACTION_CHOOSER, started.getAction());
				started = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Uri.fromFile(file), started.getParcelableExtra(Intent.EXTRA_STREAM));
			} else {
				assertEquals(Uri.fromFile(file), started.getData());
			}
			assertEquals(actions[item], started.getAction());
			assertEquals("image/png", started.getType());
			// Exporting again only after items 0 and 1 gives each loop pass a fresh list dialog
			// and a new file, so exactly three files are written.
			if (item < 2) next = exportDefaults(a);
		}
		assertEquals(size, png.length());
	}

	@Test
	public void whiteBackgroundAndAFieldThatIsNoNumberOrEqualBounds() throws Exception {
		GraphPlottingMainActivity a = Ui.startMain().get();
		// Background spinner position 0 yields white, as the pixel check at (2, 2) confirms after
		// the export.
		AlertDialog d = export(a);
		((Spinner) d.findViewById(R.id.popupMenuExportBackgroundColor)).setSelection(0);
		((EditText) d.findViewById(R.id.popupMenuExportWidth)).setText("300");
		((EditText) d.findViewById(R.id.popupMenuExportHeight)).setText("200");
		EditText xTo = d.findViewById(R.id.popupMenuExportXTo);
		xTo.setText("five");
		// A non-numeric or disallowed bound and a zero height each keep the confirm button
		// disabled, so validation runs on every text change and not only on confirm.
		assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		xTo.setText("-5");
		assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		xTo.setText("5");
		assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		EditText height = d.findViewById(R.id.popupMenuExportHeight);
		height.setText("0");
		assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		height.setText("200");
		Ui.press(d, AlertDialog.BUTTON_POSITIVE);
		Ui.idleUntil(() -> Ui.dialog().getListView() != null);
		// The 300 by 200 size typed into the dialog is the size of the written file.
		Bitmap image = read(new File(Environment.getExternalStorageDirectory(), "FunctionPlotter/1st Session.png"));
		assertEquals(300, image.getWidth());
		assertEquals(200, image.getHeight());
		assertEquals(Color.WHITE, image.getPixel(2, 2));
	}
}
