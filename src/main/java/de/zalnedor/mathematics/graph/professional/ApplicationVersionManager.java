/*
 * Reports whether the app counts as active by comparing the current time against one fixed cutoff
 * date.
 */
package de.zalnedor.mathematics.graph.professional;

import java.util.Date;

public class ApplicationVersionManager {
	
	public boolean getActive()
	{
		long actualDate = System.currentTimeMillis();
		Date beta = new Date(2012, 1, 1);
		
		if(actualDate < beta.getTime())
		{
			return true;
		}
		else
			return false;
	}

}
