/*
 * Robolectric tests of a first start. They build the main activity directly, without the
 * walkthrough preference that Ui.startMain writes, so the tour shows. The tests check the seeded
 * database row, the menu entry and the plot, then the order and buttons of the tour popups, and
 * that neither finishing nor skipping the tour reopens it.
 */
package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import de.zalnedor.librarys.SlideOutMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void firstStartSeedsTheDatabaseListsAndPlotsTheFunction() {
		GraphPlottingMainActivity a = Robolectric.buildActivity(GraphPlottingMainActivity.class).setup().get();
		// Ui.rows joins columns with commas and ends each row with ';', so this string means
		// exactly one session with exactly one function.
		assertEquals("1st Session,1,x*sin(1/x),1,0xFFFF0000;",
				Ui.rows("select s.name, s.active, f.term, f.showGraph, f.colorGraph from sessions s join functions f on f.sessionId = s.id"));

		LinearLayout group = a.findViewById(R.id.slideOutMenuFunctionsGroup);
		assertEquals(1, group.getChildCount());
		FunctionDrawerView label = group.getChildAt(0).findViewById(R.id.functionDrawerView);
		assertTrue(label.getMeasuredWidth() > 0);
		// More than 50 white pixels show that the label has actually drawn its term.
		assertTrue(Ui.count(label, Color.WHITE) > 50);
		assertEquals(0xFFFF0000, ((ColorDrawable) group.getChildAt(0).findViewById(R.id.functionDrawerColor).getBackground()).getColor());

		// The tour's first hint opens the menu when its animation ends; back closes it over the plot.
		assertTrue(Ui.latestPopup().isShowing());
		// idleFor moves the main looper's clock forward by 5 seconds, so the hint's animation ends
		// and opens the menu.
		Ui.idleFor(5000);
		SlideOutMenuLayout menu = a.findViewById(R.id.slideOutMenuMain);
		assertTrue(menu.getIsOpen());
		a.onBackPressed();
		Ui.idleFor(1000);
		assertFalse(menu.getIsOpen());
		assertFalse(a.isFinishing());
		GraphPlottingView plotter = a.findViewById(R.id.functionPlotterView1);
		// Once the menu is closed, the plot must take the full width of the menu layout.
		assertEquals(menu.getWidth(), plotter.getWidth());
		Ui.idleUntil(() -> Ui.count(plotter, Color.RED) > 100);
	}

	@Test
	public void walkthroughRunsOnTheFirstStartOnly() {
		Robolectric.buildActivity(GraphPlottingMainActivity.class).setup();
		// These are the tour's titles in the order its popups appear. Every step is left with
		// Next, except the last one, which shows Finish.
		String[] titles = {"Open the menu", "Current session", "Functions", "More", "Settings"};
		for (String title : titles) {
			PopupWindow p = Ui.latestPopup();
			assertTrue(p.isShowing());
			assertNotNull(title, Ui.byText(p.getContentView(), title));
			String button = title.equals("Settings") ? "Finish" : "Next";
			// Steps before the last may not show Finish, and the last step may not show Skip.
			assertNull(Ui.byText(p.getContentView(), button.equals("Finish") ? "Skip" : "Finish"));
			Ui.byText(p.getContentView(), button).performClick();
			Ui.idle();
			assertFalse(p.isShowing());
		}
		assertFalse(Ui.latestPopup().isShowing());

		// A second start in the same test keeps the stored preferences, so no tour popup may show.
		Robolectric.buildActivity(GraphPlottingMainActivity.class).setup();
		assertFalse(Ui.latestPopup().isShowing());
	}

	@Test
	public void skipClosesTheWalkthrough() {
		Robolectric.buildActivity(GraphPlottingMainActivity.class).setup();
		PopupWindow p = Ui.latestPopup();
		Ui.byText(p.getContentView(), "Skip").performClick();
		assertFalse(p.isShowing());
		// assertSame proves that skipping opened no further popup.
		assertSame(p, Ui.latestPopup());
	}
}
