/*
 * Holds one session's database id, name, active and selected flags and creation and modification
 * timestamps, and builds a list of sessions from every row of the sessions table.
 */
package de.zalnedor.mathematics.graph.professional;

import android.database.Cursor;

import java.util.ArrayList;

public class Session {
	
	//Name der Session
	private String name;
	
	private boolean active;
	/**
	 * Not loaded from the database, so sessions returned by loadSessionsFromDB start unselected.
	 */
	private boolean selected;
	
	private long creationDate;
	private long lastModified;
	
	//Datenbank ID
	private int id;
	
	//Konstruktor
	public Session(int id, String name){
		this.name = name;
		this.id = id;
	}
	
	//Name
	public void setName(String name){ this.name = name; }
	public String getName(){ return name; }
	
	//Aktiv?
	public void setActive(boolean active){ this.active = active; }
	public boolean getActive(){ return active; }
	
	//ID
	public int getId(){ return id; }
	
	//Erstellt am
	public void setCreationDate(long date){ this.creationDate = date; }
	public long getCreationDate(){ return creationDate; }
	
	//Geaendert am
	public void setLastModified(long date){ this.lastModified = date; }
	public long getLastModified(){ return lastModified; }
	
	//Ausgewaehlt
	public void setSelection(boolean sel){ this.selected = sel; }
	public boolean getSelection(){ return this.selected; }
	
	//Statische Methoden
	
	public static ArrayList<Session> loadSessionsFromDB(DatabaseConnector db){
		
		// The loop reads columns by position, so this select order must match the indices 0 to 4
		// used below.
		Cursor sessions = db.getReadableDatabase().rawQuery("select id, name, active, creationDate, lastModified from sessions", 
				new String[]{});
		
		ArrayList<Session> s = new ArrayList<Session>();
		while(sessions.moveToNext()){
			Session sess = new Session(sessions.getInt(0), sessions.getString(1));
			// Only a stored value of exactly 1 counts as active; 0 or any other number gives
			// false.
			if(sessions.getInt(2) == 1) sess.setActive(true);
			else sess.setActive(false);
			sess.setCreationDate(sessions.getLong(3));
			sess.setLastModified(sessions.getLong(4));
			
			s.add(sess);
		}
		sessions.close();
		
		return s;
	}

}
