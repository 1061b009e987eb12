/*
 * Tests session handling from the main screen's sessions dialog and from the session list screen.
 * threeSessions adds two inactive sessions with functions next to the started one. The dialog
 * helpers choose, create or open the editor, and row, tick and title reach into the editor's list
 * and title bar. The tests check that choosing a session switches the main screen, and that
 * ticking rows drives the title count and the delete and merge buttons, including after a
 * rotation. They also check what delete, merge and the active radio button leave in the sessions
 * and functions tables.
 */
package de.zalnedor.mathematics.graph.professional;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	private ActivityController<GraphPlottingMainActivity> main;

	@Before
	public void threeSessions() {
		main = Ui.startMain();
		// The function rows refer to the new sessions by ids 2 and 3, which the later assertions
		// expect them to receive. Second has one function and Third has two.
		Ui.exec("insert into sessions (name, active, creationDate, lastModified) values ('Second', 0, 86400000, 0), ('Third', 0, 0, 0)");
		Ui.exec("insert into functions (sessionId, term, showGraph, colorGraph) values (2, 'x', 1, -65536), (3, 'x^2', 1, -65536), (3, 'x^3', 1, -65536)");
	}

	private AlertDialog sessionsDialog() {
		main.get().findViewById(R.id.cmdSlideOutMenuMenuSessions).performClick();
		return Ui.dialog();
	}

	@Test
	public void dialogListsChoosesStartsNewAndEdits() {
		GraphPlottingMainActivity a = main.get();
		AlertDialog d = sessionsDialog();
		ListView list = d.getListView();
		assertEquals(3, list.getCount());
		// The checked position marks the active session, which is at first the started session at
		// position 0.
		assertEquals(0, list.getCheckedItemPosition());
		// The row view is built straight from the adapter, and the date is formatted with the
		// device's date format.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Second", ((TextView) second.findViewById(R.id.chooseSessionItemName)).getText().toString());
		assertEquals(DateFormat.getDateFormat(a).format(new Date(86400000)),
				((TextView) second.findViewById(R.id.chooseSessionItemDate)).getText().toString());

		// Choosing Third makes it the only active session and loads its two functions into the
		// main screen.
		shadowOf(d).clickOnItem(2);
		assertEquals("Third", ((Button) a.findViewById(R.id.cmdSlideOutMenuCurrentSessionName)).getText().toString());
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.slideOutMenuFunctionsGroup)).getChildCount());
		assertEquals("1st Session,0;Second,0;Third,1;", Ui.rows("select name, active from sessions"));

		d = sessionsDialog();
		assertEquals(2, d.getListView().getCheckedItemPosition());
		// The positive button creates a fourth session with no functions and makes it the only
		// active one.
		Ui.press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Unnamed session", ((Button) a.findViewById(R.id.cmdSlideOutMenuCurrentSessionName)).getText().toString());
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.slideOutMenuFunctionsGroup)).getChildCount());
		assertEquals("0;0;0;1;", Ui.rows("select active from sessions order by id"));

		Ui.press(sessionsDialog(), AlertDialog.BUTTON_NEUTRAL);
		Ui.follow(a, SessionActivity.class);
	}

	private static View row(SessionActivity s, int pos) {
		ListView list = s.findViewById(R.id.sessionListView);
		// A ListView only has children for its visible rows, so the adapter position is offset by
		// the first visible position.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	private static void tick(SessionActivity s, int pos) {
		((CheckBox) row(s, pos).findViewById(R.id.sessionItemSelected)).performClick();
	}

	private static String title(SessionActivity s) {
		return ((TextView) s.findViewById(R.id.sessionActionBarTitleText)).getText().toString();
	}

	private ActivityController<SessionActivity> editSessions() {
		// The neutral button of the sessions dialog opens the session list screen.
		Ui.press(sessionsDialog(), AlertDialog.BUTTON_NEUTRAL);
		ActivityController<SessionActivity> c = Ui.follow(main.get(), SessionActivity.class);
		Ui.idle();
		return c;
	}

	@Test
	public void selectingCountsAndShowsDeleteAndMergeAndSurvivesARotation() {
		ActivityController<SessionActivity> c = editSessions();
		SessionActivity s = c.get();
		assertEquals("0 selected", title(s));
		// Delete appears once at least one session is ticked, and merge appears only from two
		// onward.
		assertEquals(View.GONE, s.findViewById(R.id.cmdSessionDeleteItems).getVisibility());
		tick(s, 1);
		assertEquals("1 selected", title(s));
		assertEquals(View.VISIBLE, s.findViewById(R.id.cmdSessionDeleteItems).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.cmdSessionMergeItems).getVisibility());
		tick(s, 2);
		assertEquals("2 selected", title(s));
		assertEquals(View.VISIBLE, s.findViewById(R.id.cmdSessionMergeItems).getVisibility());

		// The ticks and the title survive recreating the activity.
		s = c.recreate().get();
		Ui.idle();
		assertTrue(((CheckBox) row(s, 2).findViewById(R.id.sessionItemSelected)).isChecked());
		assertFalse(((CheckBox) row(s, 0).findViewById(R.id.sessionItemSelected)).isChecked());
		assertEquals("2 selected", title(s));
		assertEquals(View.VISIBLE, s.findViewById(R.id.cmdSessionMergeItems).getVisibility());
	}

	@Test
	public void deleteAsksAndRemovesSessionsWithTheirFunctions() {
		SessionActivity s = editSessions().get();
		tick(s, 1);
		tick(s, 2);
		s.findViewById(R.id.cmdSessionDeleteItems).performClick();
		AlertDialog ask = Ui.dialog();
		// The confirmation message counts the ticked sessions.
		assertEquals("Delete 2 sessions?", shadowOf(ask).getMessage().toString());
		Ui.press(ask, AlertDialog.BUTTON_POSITIVE);
		// Deleting sessions also deletes their functions, and the list, the title and the buttons
		// reset.
		assertEquals("1st Session;", Ui.rows("select name from sessions"));
		assertEquals("x*sin(1/x);", Ui.rows("select term from functions"));
		assertEquals(1, ((ListView) s.findViewById(R.id.sessionListView)).getAdapter().getCount());
		assertEquals("0 selected", title(s));
		assertEquals(View.GONE, s.findViewById(R.id.cmdSessionDeleteItems).getVisibility());
	}

	@Test
	public void mergeMovesAllFunctionsIntoANewActiveSession() {
		SessionActivity s = editSessions().get();
		tick(s, 1);
		tick(s, 2);
		s.findViewById(R.id.cmdSessionMergeItems).performClick();
		AlertDialog ask = Ui.dialog();
		Ui.find(ask.getWindow().getDecorView(), EditText.class).setText("Together");
		Ui.press(ask, AlertDialog.BUTTON_POSITIVE);
		// The merge creates session 4 as the only active session, moves the functions of sessions
		// 2 and 3 into it, and removes those two sessions.
		assertEquals("1st Session,0;Together,1;", Ui.rows("select name, active from sessions order by id"));
		assertEquals("x*sin(1/x),1;x,4;x^2,4;x^3,4;", Ui.rows("select term, sessionId from functions order by id"));
		assertEquals(2, ((ListView) s.findViewById(R.id.sessionListView)).getAdapter().getCount());
		assertEquals("0 selected", title(s));
		assertEquals(View.GONE, s.findViewById(R.id.cmdSessionMergeItems).getVisibility());

		// the session that was active before is no longer, and choosing it again stores that
		Ui.idle();
		assertFalse(((RadioButton) row(s, 0).findViewById(R.id.sessionItemActive)).isChecked());
		((RadioButton) row(s, 0).findViewById(R.id.sessionItemActive)).performClick();
		// Activating session 1 again also clears the active flag of session 4.
		assertEquals("1;0;", Ui.rows("select active from sessions order by id"));
	}

	@Test
	public void theRadioButtonMakesASessionActive() {
		SessionActivity s = editSessions().get();
		((RadioButton) row(s, 1).findViewById(R.id.sessionItemActive)).performClick();
		// The radio button leaves exactly one active session, and the main screen shows that
		// session's name after it resumes.
		assertEquals("0;1;0;", Ui.rows("select active from sessions order by id"));
		Ui.idle();
		assertFalse(((RadioButton) row(s, 0).findViewById(R.id.sessionItemActive)).isChecked());
		assertTrue(((RadioButton) row(s, 1).findViewById(R.id.sessionItemActive)).isChecked());
		main.pause().resume();
		assertEquals("Second", ((Button) main.get().findViewById(R.id.cmdSlideOutMenuCurrentSessionName)).getText().toString());
	}
}
