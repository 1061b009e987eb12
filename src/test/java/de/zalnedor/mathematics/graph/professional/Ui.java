package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helpers: wait for background work, find views by text, read what a view draws. */
final class Ui {

	private Ui() {}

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
		Bitmap b = draw(v);
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (b.getPixel(x, y) == color) n++;
		return n;
	}
}
