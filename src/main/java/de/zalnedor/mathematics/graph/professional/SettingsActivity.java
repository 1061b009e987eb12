/*
 * Shows a preference screen loaded from an XML resource and turns five of its entries into links
 * that open a store page, a web page or an email chooser. onCreate looks each entry up by key and
 * registers the activity as its click listener. onPreferenceClick then picks the target by
 * comparing the clicked preference with the stored references. initializeActionBar adds an up
 * arrow on API 11 and later, and onOptionsItemSelected closes the screen when it is pressed.
 */
package de.zalnedor.mathematics.graph.professional;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import java.util.ArrayList;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	
	//
	//
	// static variables
	//
	//
	
	public static final int SECTION_USER_INTERFACE = 47382; 
	public static final int SECTION_TECHNICAL = 47383;
	public static final int SECTION_SOFTWARE = 47384;
	
	public static final int SETTING_WINKELMASS_RAD = 444;
	public static final int SETTING_WINKELMASS_DEG = 445;
	public static final int SETTING_WINKELMASS_NDEG = 446;
	public static final int SETTING_BACKGROUND_COLOR_BLACK = 433;
	public static final int SETTING_BACKGROUND_COLOR_WHITE = 434;

	//
	//
	// member variables
	//
	//
	
	private Context context;
	
	private ArrayList<SettingsItem> listItems;
	private SettingsBaseAdapter adapter;
	private SharedPreferences prefs;
	
	private Preference moreApps;
	private Preference email;
	private Preference facebook;
	private Preference googlePlus;
	private Preference evaluateApp;

	
	//
	//
	// initialization and lifecycle methods
	//
	//
	
    @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		// This resource-based call is the deprecated PreferenceActivity API, which is why onCreate
		// suppresses deprecation warnings.
		addPreferencesFromResource(R.xml.preferences);

		// Each key must exist in the preferences XML, or findPreference returns null and the
		// listener registration below throws a NullPointerException.
		moreApps = findPreference("settingsItemMoreApps");
		email = findPreference("settingsItemEmail");
		facebook = findPreference("settingsItemFacebook");
		googlePlus = findPreference("settingsItemGooglePlus");
		evaluateApp = findPreference("settingsItemEvaluateApps");
	
		moreApps.setOnPreferenceClickListener(this);
		email.setOnPreferenceClickListener(this);
		facebook.setOnPreferenceClickListener(this);
		googlePlus.setOnPreferenceClickListener(this);
		evaluateApp.setOnPreferenceClickListener(this);
		
		initializeActionBar();
	}
	
    @TargetApi(11)
	private void initializeActionBar(){
        // TargetApi only silences the lint check; this runtime test keeps getActionBar from
        // running on older devices.
        if (Build.VERSION.SDK_INT >= 11){
        	ActionBar actionBar = getActionBar();
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	// Every menu item is reported as handled, but only the home button does anything.
    	switch (item.getItemId()){
    	case android.R.id.home:
    		finish();
    		break;
    	}
    	
    	return true;
    }

	//
	//
	// events
	//
	//
	
	@Override
	public boolean onPreferenceClick(Preference pref) {
		
		// Preferences are compared by identity with the references found in onCreate, so a
		// preference not among the five falls through with no action.
		if(pref == evaluateApp){
			Intent showMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE"));
			// NEW_TASK starts the viewer in its own task instead of stacking it on this activity.
			showMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(showMarket);
		}
		else if(pref == moreApps){
			Intent showMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			showMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(showMarket);
		}
		else if(pref == email){
			// Sent through a chooser, which also tells the user when no app handles ACTION_SEND.
			Intent sendEmail = new Intent(Intent.ACTION_SEND);
			sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {"contact@exampledeveloper.example"});
			sendEmail.setType("text/plain");
			sendEmail.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
			startActivity(Intent.createChooser(sendEmail, pref.getTitle()));
		}
		else if (pref == facebook){
			Intent showMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleDeveloper"));
			showMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(showMarket);
		}
		else if (pref == googlePlus){
			Intent showMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000"));
			showMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(showMarket);
		}
		
		// Returning false tells the framework that the click was not consumed here.
		return false;
	}
	
}
