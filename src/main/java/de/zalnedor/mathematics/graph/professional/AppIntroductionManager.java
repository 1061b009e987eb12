/*
 * Holds the default shared preferences for the given context and checks their
 * "AppIntroductionShown" flag whenever the introduction is requested without being forced.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppIntroductionManager {
	
	private SharedPreferences prefs;
	private Context context;
	
	public AppIntroductionManager(Context context)
	{
		this.context=context;
		prefs=PreferenceManager.getDefaultSharedPreferences(this.context);
	}
	
	public void showAppIntroduction(boolean force)
	{
		if(!force && !prefs.getBoolean("AppIntroductionShown", false))
		{
		}
	}

}
