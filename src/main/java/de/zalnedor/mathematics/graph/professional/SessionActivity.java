package de.zalnedor.mathematics.graph.professional;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists all stored sessions. Ticking a checkbox selects a row for delete or merge. The radio
 * button makes that session the active one.
 */
public class SessionActivity extends Activity implements SessionEditBaseAdapter.onSessionEditSelectItemListener, View.OnClickListener {

	//
	//
	// private variables
	//
	//

	private Context context;
	private ListView list;

	private SessionEditBaseAdapter adapter;
	private DatabaseConnector db;
	private ArrayList<Session> sessions;
	private TextView abTitle;
	private ImageButton cmdDelete;
	private ImageButton cmdMerge;

	//
	//
	// initialization and lifecycle
	//
	//


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session);

		context = this;

		db = new DatabaseConnector(this);

		// read list of existing sessions
		sessions = Session.loadSessionsFromDB(db);

		// when activity was destroyed, re-set the selection-state
		if (savedInstanceState != null)
		{
			// read the session selection
			boolean[] selection = savedInstanceState.getBooleanArray("SESSION_SELECTION");

			// Saved flags are matched to sessions by index in load order. This relies on the
			// reloaded list having at least as many sessions as the saved array.
			int i = 0;
			for (boolean sel : selection){
				sessions.get(i).setSelection(sel);
				i++;
			}
		}

		// initialize list
		list = (ListView)findViewById(R.id.sessionListView);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new SessionEditBaseAdapter(this, sessions);
		adapter.setOnSessionEditSelectItemListener(this);
		list.setAdapter(adapter);

		abTitle = (TextView)findViewById(R.id.sessionActionBarTitleText);
		abTitle.setText(getResources().getString(R.string.sessionAmoutSelected, 0));

		cmdDelete = (ImageButton)findViewById(R.id.cmdSessionDeleteItems);
		cmdDelete.setOnClickListener(this);
		// Both buttons stay hidden until onItemSelected counts the selection. Delete needs one
		// selected session and merge needs two.
		cmdDelete.setVisibility(View.GONE);

		cmdMerge = (ImageButton)findViewById(R.id.cmdSessionMergeItems);
		cmdMerge.setOnClickListener(this);
		cmdMerge.setVisibility(View.GONE);

		// A selection restored after a rotation is counted like a new one.
		onItemSelected(0, false);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Closes the connector opened in onCreate.
		db.close();
	}

	@Override
	public void onSaveInstanceState(Bundle state){
		// save the session selection
		boolean[] value = new boolean[sessions.size()];
		// The array is written in list order so onCreate can map it back by index.
		int i = 0;
		for (Session s : sessions){
			value[i] = s.getSelection();
			i++;
		}
		state.putBooleanArray("SESSION_SELECTION", value);
	}

	//
	//
	// list events
	//
	//


	@Override
	public void onItemSelected(int pos, boolean selected) {
		// count selected items
		int anz = 0;
		// Counts the Session flags, which the adapter sets before calling this, not the ListView's
		// own choice state.
		for (Session s : sessions){
			if (s.getSelection()) anz++;
		}

		if (anz > 0){
			cmdDelete.setVisibility(View.VISIBLE);
		} else{
			cmdDelete.setVisibility(View.GONE);
		}

		if (anz >= 2){
			cmdMerge.setVisibility(View.VISIBLE);
		} else {
			cmdMerge.setVisibility(View.GONE);
		}

		abTitle.setText(getResources().getString(R.string.sessionAmoutSelected, anz));
	}

	@Override
	public void onItemActivated(int pos) {
		// Writes only when the tapped session is not active yet. Clearing every row first leaves
		// at most one row with active = 1. The adapter updates the in-memory flags after this
		// returns.
		if (sessions.get(pos).getActive()==false){
			// deactivate all sessions
			db.getWritableDatabase().execSQL("update sessions set active = 0");
			// activate specified session
			db.getWritableDatabase().execSQL("update sessions set active = 1 where id = ?", new Integer[] {sessions.get(pos).getId()});
		}
	}

	//
	//
	// user interface
	//
	//

	@Override
	public void onClick(View v) {
		if (v == cmdDelete) {
			final Context ctx = this;

			int anz = 0;
			for (Session s : sessions){
				if (s.getSelection()) anz++;
			}

			if (anz > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getResources().getQuantityString(R.plurals.sessionDeleteElements, anz, anz));
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Collected first and removed after the loop, because removing from the list
                    // inside a for-each throws ConcurrentModificationException.
                    ArrayList<Session> deleteItems = new ArrayList<Session>();
                    // delete all selected sessions
                    for (Session ses : sessions) {
                        if (ses.getSelection()) {
                            // delete session
                            db.getWritableDatabase().execSQL("delete from sessions where id = ?",
                                    new Integer[]{ses.getId()});
                            // cascade functions
                            db.getWritableDatabase().execSQL("delete from functions where sessionId = ?",
                                    new Integer[]{ses.getId()});

                            deleteItems.add(ses);
                        }
                    }

                    // remove deleted items from list (because we can't modify the list directly)
                    for (Session ses : deleteItems) {
                        sessions.remove(ses);
                    }

                    // finally notify list's adapter about the change
                    adapter.notifyDataSetChanged();
                    onItemSelected(0, false);
                }
            });
				builder.setNegativeButton(android.R.string.cancel, null);

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		else if (v == cmdMerge){

			// An empty field inserts an empty name. The hint is only displayed and never used as
			// the value.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.sessionDialogChooseNameTitle);

			final EditText etInputSessionName = new EditText(context);
			etInputSessionName.setHint(R.string.sessionDefaultName);
			etInputSessionName.setSingleLine();
			builder.setView(etInputSessionName);

			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// create a new session which is automatically activated
					db.getWritableDatabase().execSQL("update sessions set active = 0");
					db.getWritableDatabase().execSQL("insert into sessions (name,active,creationDate,lastModified) " +
							"values (?,1,?,?)", new Object[] {etInputSessionName.getText().toString(),
							System.currentTimeMillis(), System.currentTimeMillis()});

					Cursor sessId = db.getReadableDatabase().rawQuery("select id from sessions where active = 1 limit 1", new String[] {});
					// If no active row is found, nothing is merged and the list stays unchanged.
					if (sessId.moveToNext()){

						ArrayList<Session> deleteItems = new ArrayList<Session>();

						int sessionId = sessId.getInt(0);
						// get all selected sessions
						for (Session s : sessions){
							// Only the new session is active now.
							s.setActive(false);
							if (s.getSelection()){
								// delete the merged session
								db.getWritableDatabase().execSQL("delete from sessions where id = ?", new Integer[] {s.getId()});

								// inherit all functions from the deleted sessions to the new session
								db.getWritableDatabase().execSQL("update functions set sessionId = ? where sessionId = ?",
										new Integer[] {sessionId, s.getId()});

								// remove selected item from ArrayList (because we can't modify the list while we iterate)
								deleteItems.add(s);
							}
						}

						// finally delete all items from the list view
						for (Session ses : deleteItems){
							sessions.remove(ses);
						}

						// add new session to the list view
						Session newSession = new Session(sessionId, etInputSessionName.getText().toString());
						newSession.setActive(true);
						// The timestamps are read again here, so they can differ by a few
						// milliseconds from the stored ones.
						newSession.setCreationDate(System.currentTimeMillis());
						newSession.setLastModified(System.currentTimeMillis());
						sessions.add(newSession);

						// notify view about new item
						adapter.notifyDataSetChanged();
						onItemSelected(0, false);
					}
					sessId.close();
				}
				});
			builder.setNegativeButton(android.R.string.cancel, null);

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

}
