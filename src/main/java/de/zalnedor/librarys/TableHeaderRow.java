/*
 * Holds a header row's cells as a public, mutable list of strings.
 */
package de.zalnedor.librarys;

import java.util.ArrayList;

public class TableHeaderRow {

	public ArrayList<String> values = new ArrayList<String>();
	
	public ArrayList<String> getValues() {
		return this.values;
	}
	
}
