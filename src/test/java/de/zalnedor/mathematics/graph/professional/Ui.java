package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Test helpers: wait for background work, find views by text, read what a view draws. */
public final class Ui {

	private Ui() {}

	/** Starts the main screen as on a later start, after the walkthrough was shown once. */
	static ActivityController<GraphPlottingMainActivity> startMain() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("showWalkThroughAppManager", true).commit();
		return Robolectric.buildActivity(GraphPlottingMainActivity.class).setup();
	}

	/** Starts the activity that from asked for last, which must be of the given class. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent != null && cls.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Taps the item with that text in the list of the popup shown last. */
	static void pick(String item) {
		ListView list = (ListView) latestPopup().getContentView();
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(item + " not in popup");
	}

	/** The rows of a query as "a,b;c,d;", read through the app's own database helper. */
	static String rows(String sql) {
		DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
		StringBuilder b = new StringBuilder();
		try (Cursor c = db.getReadableDatabase().rawQuery(sql, new String[]{})) {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++) b.append(i > 0 ? "," : "").append(c.getString(i));
				b.append(';');
			}
		}
		db.close();
		return b.toString();
	}

	static void exec(String sql) {
		DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
		db.getWritableDatabase().execSQL(sql);
		db.close();
	}

	/** Runs the main looper until the condition holds; AsyncTasks work on real background threads. */
	static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Lets the given milliseconds pass on the main looper's clock, so animations end. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root whose text is the given one, or null. */
	static TextView byText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = byText(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The first view under root of that class, or null. */
	static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root)) return cls.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The dialog shown last, laid out. */
	static AlertDialog dialog() {
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}

	/** Taps a button of the dialog; the dialog hands the click on through the main looper. */
	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** Records the texts a view or term draws and where. */
	public static class TextCanvas extends Canvas {
		public final java.util.List<String> texts = new java.util.ArrayList<>();
		public final java.util.List<Float> xs = new java.util.ArrayList<>();
		/** Where each text ends on the right. */
		public final java.util.List<Float> ends = new java.util.ArrayList<>();

		public TextCanvas() {
			super(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			xs.add(x);
			ends.add(x + paint.measureText(text));
		}

		/** The rightmost end of the lines drawn. */
		public float lineRight;

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			lineRight = Math.max(lineRight, Math.max(startX, stopX));
		}
	}

	static java.util.List<String> texts(View v) {
		TextCanvas c = new TextCanvas();
		v.draw(c);
		return c.texts;
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Number of pixels of that colour in what the view draws. */
	static int count(View v, int color) {
		return count(draw(v), color);
	}

	static int count(Bitmap b, int color) {
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (b.getPixel(x, y) == color) n++;
		return n;
	}
}
