/*
 * Holds a named numeric value with a range (default -5 to 5) and saves it to and loads it from the
 * parameter table, matched by name. The id stays NO_ID until a stored row has been found.
 */
package de.zalnedor.mathematics.graph.professional;

import android.database.Cursor;

public class Parameter {

	public static int NO_ID = -1;
	
	private int id = NO_ID;
	
	private String name;
	private double val;
	private double min = -5;
	private double max = 5;
	
	public Parameter(String param, double val) {
		super();
		this.name = param;
		this.val = val;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Widens the range to include the new value: with min -5, setting -8 makes the minimum -8.
	 */
	public void setValue(double val) {
		
		if(getMin() > val){
			setMin(val);
		}
		
		if(getMax() < val){
			setMax(val);
		}
		
		this.val = val;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return val;
	}
	
	public void setMin(double min) {
		this.min = min;
	}
	
	public void setMax(double max) {
		this.max = max;
	}

	public double getMin(){
		return min;
	}
	
	public void storeParameter(DatabaseConnector db) {
		// Without an id, looks up the row by name; if none exists, it inserts one and returns, and
		// the id stays NO_ID, so the next store looks the row up again.
		if(getId() == Parameter.NO_ID){
			Cursor rs = db.getReadableDatabase().rawQuery("select id from parameter where name = ?", new String[] {name});	
			
			if(!rs.moveToNext()){
				rs.close();
				db.getWritableDatabase().execSQL("insert into parameter (name, value, max, min) values (?,?,?,?)", new Object[] {getName(), getValue(), getMax(), getMin()});
				return;
			}
			
			setId(rs.getInt(0));
			rs.close();
		}
		
		db.getWritableDatabase().execSQL("update parameter set value = ?, max = ?, min = ? where id = ?", new Object[] {getValue(), getMax(), getMin(), getId()});
	}
	
	/**
	 * Without a matching row the result has value 1 and range -5 to 5; with several rows the last
	 * one wins. The stored min and max are set after the value, so they replace any widening done
	 * by setValue.
	 */
	public static Parameter loadParameter(String param, DatabaseConnector db) {
		Parameter np = new Parameter(param, 1);
		
		Cursor rs = db.getReadableDatabase().rawQuery("select id, value, max, min from parameter where name = ?", new String[] {param});	
		
		while(rs.moveToNext()){
			np.setValue(rs.getDouble(1));
			np.setId(rs.getInt(0));		
			np.setMax(rs.getDouble(2));		
			np.setMin(rs.getDouble(3));	
		}
		rs.close();
		
		return np;
	}
	
	public double getMax(){
		return max;
	}
	
}
