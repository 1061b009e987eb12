/*
 * Shows a plotted graph beside a slide-out menu that lists the functions of the active session,
 * along with their sub-graphs and any shared parameters. onResume reloads the shared
 * GraphFunctionHolder from the database and rebuilds the menu rows through updateFunctions. Each
 * change the user makes, such as visibility, colour, options or a parameter value, is written to
 * the database with SQL and followed by a graph invalidation and a menu bitmap refresh. Dialogs
 * rename and switch sessions, set the axis ratio, export an image rendered by a separate offscreen
 * GraphPlottingView, and compute definite integrals in an AsyncTask that a volatile flag can
 * cancel. On the first start a walk-through tour is shown.
 */
package de.zalnedor.mathematics.graph.professional;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.zalnedor.librarys.ColorPickerDialogBuilder;
import de.zalnedor.librarys.ColorPickerDialogColorChangedListener;
import de.zalnedor.librarys.SlideOutMenuLayout;
import de.zalnedor.librarys.SlideOutMenuListener;
import de.zalnedor.librarys.WalkTroughAppManager;
import de.zalnedor.librarys.WalkTroughAppManager.WalkTroughAppTouchListener;
import de.zalnedor.mathematics.graph.professional.GraphPlottingView.GraphPlottingViewKachelCreatedListener;
import de.zalnedor.mathematics.library.functionTools.Term;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Main activity of the GraphPlottingApp
 */
public class GraphPlottingMainActivity extends Activity implements OnClickListener, SlideOutMenuListener, OnCheckedChangeListener, GraphPlottingViewListener, WalkTroughAppTouchListener {

	private static final int WALK_THROUG_APP                      = 1233;
	/**
	 * Screen ids for the walk-through tour. Each one is handed to a hint box and comes back in
	 * onButtonClicked, which uses it to choose the next step.
	 */
	private static final int WALK_TROUGH_APP_SCREEN_OPEN_MENU     = 1234;
	private static final int WALK_TROUGH_APP_SCREEN_CURRENT_SESSION = 1235;
	private static final int WALK_TROUGH_APP_SCREEN_FUNCTIONS = 1236;
	private static final int WALK_TROUGH_APP_SCREEN_SETTINGS = 1237;

	/**
	 * Colour type codes passed to changeColor. They select which of a function's four colours the
	 * picker edits, which swatch is updated and which database column is written.
	 */
	public static final int COLOR_TYPE_MAIN_GRAPH = 344;
	public static final int COLOR_TYPE_DERIVATIVE_GRAPH = 345;
	public static final int COLOR_TYPE_INTEGRAL_AREA = 346;
	public static final int COLOR_TYPE_SECOND_DERIVATIVE_GRAPH = 347;

	public static final int MENU_DETECTION_SIDE_LEFT = 432;
	public static final int MENU_DETECTION_SIDE_RIGHT = 433;
	
	/**
	 * Mode codes for getCalculateIntegral: AREA integrates |f(x)|, so parts below the axis add to
	 * the total, while INTEGRAL integrates f(x) with its sign.
	 */
	public static final int CALCULATE_INTEGRAL_AREA = 432;
	public static final int CALCULATE_INTEGRAL_INTEGRAL = 434;

	private static int touchRand = 50;
	
	private WalkTroughAppManager introductionManager;
	
	/**
	 * One ParameterValueView per parameter currently shown. The list is cleared and refilled by
	 * updateFunctions and invalidated after the parameter dialog changes a value, so every view
	 * redraws.
	 */
	private ArrayList<View> paramViews;
	/**
	 * Cache of Parameter objects keyed by name. Entries are loaded from the database the first
	 * time a name is seen and kept for the life of the activity, so values survive menu rebuilds.
	 */
	private ArrayList<Parameter> params;
	private GraphPlottingView plotter;
	/**
	 * Function whose options dialog, colour picker or integral dialog is open. It is set just
	 * before the dialog is shown, and the dialog's listeners read it later.
	 */
	private GraphFunction currentSlectedFunction;
	private SlideOutMenuLayout slideOutMenu;
	private DatabaseConnector db;
	private CheckBox toggleFullscreen;
	private CheckBox toggleMassstab;
	/**
	 * Volatile because the integral AsyncTask polls it on a background thread while the progress
	 * dialog's cancel listener sets it on the UI thread.
	 */
	private volatile boolean stopCalculatingIntegral = false;
	private LinearLayout parameterViewGroup;
	private LinearLayout parameterSectionViewGroup;
	private LinearLayout functionsViewGroup;
	private Context context;
	private Button addFunction;
	private Button btnSessions;
	private Button btnSettings;
	private Button btnExport;
	private Button btnCurrentSession;
	private Button btnSystem;
	private Button btnTabelle;
	private boolean currentBestimmtesIntegralIntegral = false;
	private LayoutInflater inflater;
	/**
	 * Shared with the on-screen plotter and with every export view. It holds the functions of the
	 * session, their menu row views, their colour swatches and the current parameter values.
	 */
	private GraphFunctionHolder holder;
	private ScrollView slideOutMenuScrollView;
	private SharedPreferences prefs;

	@Override public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		// Kept as a field so anonymous listeners can build dialogs and intents from it.
		context = this;
		params = new ArrayList<Parameter>();
		setContentView(R.layout.activity_home_main);
		/*
		 * Load preferences
		 * 
		 */
		prefs      = PreferenceManager.getDefaultSharedPreferences(context);
		inflater   = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db         = new DatabaseConnector(this);

		paramViews = new ArrayList<View>();
		holder = new GraphFunctionHolder();
		
		/*
		 * Setup Graph view
		 */
		slideOutMenu = (SlideOutMenuLayout) findViewById(R.id.slideOutMenuMain);
		// Must run before any menu widget is looked up, because the slide-out layout inflates both
		// the graph content and the menu. Every view below is then found through getMainView or
		// getMenuView.
		slideOutMenu.setContentView(R.layout.activity_graph_plott_main, R.layout.slide_out_menu);
		// Restores the open or closed state of the menu saved by onSaveInstanceState; the bundle
		// is null on a fresh start.
		slideOutMenu.setInstanceState(bundle);
		slideOutMenu.setOnSlideOutMenuListener(this);

		plotter = (GraphPlottingView) slideOutMenu.getMainView().findViewById(R.id.functionPlotterView1);
		plotter.setOnGraphPlottingViewChangeListener(this);
		// The plotter draws from the same holder that the menu edits, so toggles and colour
		// changes show up after invalidateGraph.
		plotter.setGraphFunctionHolder(holder);

		slideOutMenuScrollView     = (ScrollView)        slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuScrollView);
		functionsViewGroup         = (LinearLayout)      slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuFunctionsGroup);
		parameterViewGroup         = (LinearLayout)      slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuParameterGroup);
		parameterSectionViewGroup    = (LinearLayout)      slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuParameterViewGroup);
		btnCurrentSession          = (Button)    slideOutMenu.getMenuView().findViewById(R.id.cmdSlideOutMenuCurrentSessionName);
		btnCurrentSession.setOnClickListener(this);
		addFunction                = (Button)    slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuAddFunction);
		addFunction.setOnClickListener(this);
		btnSessions                = (Button)    slideOutMenu.getMenuView().findViewById(R.id.cmdSlideOutMenuMenuSessions);
		btnSessions.setOnClickListener(this);
		btnSystem                  = (Button)    slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuMenuSystem);
		btnSystem.setOnClickListener(this);
		btnExport                  = (Button)    slideOutMenu.getMenuView().findViewById(R.id.cmdSlideOutMenuMenuExport);
		btnExport.setOnClickListener(this);
		btnTabelle                  = (Button)    slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuMenuWertetabelle);
		btnTabelle.setOnClickListener(this);
		btnSettings                = (Button)    slideOutMenu.getMenuView().findViewById(R.id.cmdSlideOutMenuMenuSettings);
		btnSettings.setOnClickListener(this);
		
		// These two checkboxes are found through the activity rather than the menu view.
		toggleFullscreen           = (CheckBox)  findViewById(R.id.cbFullscreen);
		toggleMassstab             = (CheckBox)  findViewById(R.id.cbMassstab);
		
		// The listeners are attached here, before onResume calls setChecked with the stored
		// preferences. When a stored value differs from the box's current state, the listener
		// fires and applies fullscreen or the scale mode.
		toggleFullscreen.setOnCheckedChangeListener(this);
		toggleMassstab.setOnCheckedChangeListener(this);

		introductionManager = new WalkTroughAppManager(context);
		introductionManager.setOnWalkTroughAppTouchListener(this);
		
		// Posted so it runs after layout, when slideOutMenu has a width for the tour animation.
		// The flag is saved before the tour starts, so the tour is offered only while the
		// preference is absent or false.
		slideOutMenu.post(new Runnable(){
			@Override public void run() {
				if(!prefs.getBoolean("showWalkThroughAppManager", false)){
					Editor editor = prefs.edit();
					editor.putBoolean("showWalkThroughAppManager", true);
					editor.commit();
					showWalkThroughApp();
				}
			}});
	}

	/**
	 * Save sate of instance
	 *
	 * @param outState saving state
	 */
	@Override public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Lets the slide-out layout store its own state next to the activity's state.
		slideOutMenu.OnSaveInstanceState(outState);
	}

	/**
	 * Store some important settings
	 */
	@Override public void onPause(){
		super.onPause();
		// The scale and origin are stored only when a coordinate system exists. Doubles are
		// narrowed to floats for the preferences.
		if(plotter.getKoordinatensystem() != null){
			Editor editor = prefs.edit();
			editor.putFloat("massstabX", (float)      plotter.getKoordinatensystem().getMassstabX());
			editor.putFloat("massstabY", (float)      plotter.getKoordinatensystem().getMassstabY());
			editor.putFloat("ursprungX", (float)  plotter.getKoordinatensystem().getUrsprung().getX());
			editor.putFloat("ursprungY", (float)  plotter.getKoordinatensystem().getUrsprung().getY());
			editor.commit();
		}
	}
	
	/**
	 * Load the settings
	 */
	@Override public void onResume(){
		super.onResume();
		// Reloading on every resume picks up functions and sessions changed in
		// FunctionInputActivity, SessionActivity or SettingsActivity.
		initializeFromDB();
		// Angle unit for evaluating functions; it defaults to "rad" when the setting was never
		// written.
		holder.setWinkelmass(prefs.getString("Winkelmass", "rad"));
		boolean inv = false;
		// The theme defaults to "black". inv is set only when the plotter's current background is
		// the opposite of the chosen theme, meaning the theme changed since the last draw. Only
		// then are the graph and the menu bitmap redrawn.
		if(prefs.getString("userInterfaceDesign", "black").equals("black")){
			if(plotter.getBackgroundColor() == Color.WHITE){
				inv = true;	
			}
			plotter.setColors(Color.BLACK, Color.WHITE);
		}else{
			if(plotter.getBackgroundColor() == Color.BLACK){
				inv = true;	
			}
			plotter.setColors(Color.WHITE, Color.BLACK);
		}
		if(inv){
			// This pattern recurs throughout: the menu bitmap is refreshed only when the plotter
			// reports that the invalidation succeeded.
			if(invalidateGraph()){
				slideOutMenu.refreshBitmap();
			}
		}
		// setChecked fires onCheckedChanged only on a real state change, which writes the same
		// value back and applies it.
		boolean fullscreen = prefs.getBoolean("fullscreen", false);
		toggleFullscreen.setChecked(fullscreen);

		boolean massstab = prefs.getBoolean("equalMassstab", true);	
		toggleMassstab.setChecked(massstab);
	}

	@Override public void onDestroy(){
		super.onDestroy();
		// Closes the connector opened in onCreate; all SQL in this activity goes through it.
		db.close();
	}

	@Override public void onBackPressed(){
		// Back closes an open menu first and only leaves the activity when the menu is already
		// closed.
		if(slideOutMenu.getIsOpen()){
			slideOutMenu.animateClose();
		}else{
			finish();
		}
	}

	/*
	 * React on hardware keys events
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// The menu key toggles the slide-out menu. Returning false keeps the system options menu
		// from appearing.
		slideOutMenu.animateToggle();
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * React on button clicks of the main ui
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override public void onClick(View v){
		// Buttons are matched by identity. Anything that is not one of the fixed buttons is
		// treated as a colour swatch in the final else branch.
		if(v == addFunction){
			/*
			 * Add a new function
			 */
			Intent addFunctionIntent = new Intent(context, FunctionInputActivity.class);
			startActivity(addFunctionIntent);
		}else if(v == btnCurrentSession){
			/*
			 * Change the name of the current session
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(true);
			final EditText etInputSessionName = new EditText(context);
			// Prefilled with the current session name; the hint shows the default name when the
			// field is empty.
			etInputSessionName.setText(holder.getSession().getName());
			etInputSessionName.setHint(R.string.sessionDefaultName);
			etInputSessionName.setSingleLine();
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,  int which) {
					// An empty name is stored as it is, while the button falls back to the default
					// label, which matches what initializeFromDB shows.
					holder.getSession().setName(etInputSessionName.getText().toString());
					if(etInputSessionName.getText().toString().equals("")){
						btnCurrentSession.setText(R.string.sessionDefaultName);
					}else{
						btnCurrentSession.setText(holder.getSession().getName());
					}
					// The new name is written to the session row, found by its id, with bound
					// arguments.
					db.getWritableDatabase().execSQL("update sessions set name = ? where id = ?", new String[]{etInputSessionName.getText().toString(),String.valueOf(holder.getSession().getId())});
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setTitle(R.string.sessionDialogChooseNameTitle);
			builder.setView(etInputSessionName);
			builder.create().show();
		}else if(v == btnTabelle){
			Intent tableIntent = new Intent(context, WertetabelleActivity.class);
			startActivity(tableIntent);
		}else if(v == btnSessions){
			// Sessions are reloaded on each click. The loop preselects the first active session,
			// and index 0 is preselected when none is active.
			final ArrayList<Session> s = Session.loadSessionsFromDB(db);
			int checked = 0;
			int i = 0;
			for(Session session:s){
				if(session.getActive()){
					checked = i;
					break;
				}
				i++;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(true);
			builder.setTitle(R.string.sessionDialogChooseSessionTitle);
			ChooseSessionBaseAdapter adapter = new ChooseSessionBaseAdapter(context, s);
			builder.setSingleChoiceItems(adapter, checked, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// Choosing the already active session only closes the list. Any other choice
					// clears every active flag and then sets one, so at most one row is active,
					// and then reloads the holder.
					if(s.get(which).getActive()){
						dialog.dismiss();
					}else{
						db.getWritableDatabase().execSQL("update sessions set active = 0");
						db.getWritableDatabase().execSQL("update sessions set active = 1 where id = ?", new Integer[]{s.get(which).getId()});
						initializeFromDB();
						dialog.dismiss();
					}
				}
			});
			builder.setPositiveButton(R.string.sessionsNew, new DialogInterface.OnClickListener(){
				@Override public void onClick(DialogInterface dialog, int which) {
					// "New" clears every active flag and reloads; how the holder reacts to having
					// no active session is up to loadGraphFunctions.
					db.getWritableDatabase().execSQL("update sessions set active = 0");
					initializeFromDB();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,  int which) {
				}
			});
			// Edits happen in SessionActivity; onResume reloads from the database when it returns.
			builder.setNeutralButton(R.string.sessionDialogEdit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, SessionActivity.class);
					startActivity(intent);
				}
			});
			builder.create().show();
		}else if(btnSystem == v){
			/*
			 * Change aspect ratio
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.slideOutMenuMenuSystem);
			View popupView = inflater.inflate(R.layout.popup_koordinatensystem, null);
			final EditText verhaeltnisX = (EditText) popupView.findViewById(R.id.popupKoordinatensystemVerhaeltnisX);
			final EditText verhaeltnisY = (EditText) popupView.findViewById(R.id.popupKoordinatensystemVerhaeltnisY);
			final CheckBox verhaeltnisKeep = (CheckBox) popupView.findViewById(R.id.popupKoordinatensystemVerhaeltnisKeep);
			verhaeltnisKeep.setChecked(toggleMassstab.isChecked());
			// getVerhaeltnis returns the two ratio terms, x first and y second, which are shown as
			// text in the two fields.
			int[] sysV = plotter.getKoordinatensystem().getVerhaeltnis();
			verhaeltnisX.setText(String.valueOf(sysV[0]));
			verhaeltnisY.setText(String.valueOf(sysV[1]));
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,  int which) {
					// Copying the dialog's checkbox to toggleMassstab fires onCheckedChanged when
					// the state differs, which saves the preference and sets the scale mode.
					toggleMassstab.setChecked(verhaeltnisKeep.isChecked());
					// Both fields are parsed as integers, for example 2 and 1 for a 2:1 ratio. Other
					// input leaves the ratio as it is.
					try{
						plotter.getKoordinatensystem().setVerhaeltnis(Integer.parseInt(verhaeltnisX.getText().toString()), Integer.parseInt(verhaeltnisY.getText().toString()));
					}catch(NumberFormatException n){
						Toast.makeText(context, R.string.popupExportErrorInput, Toast.LENGTH_SHORT).show();
						return;
					}
					if(invalidateGraph()){
						slideOutMenu.refreshBitmap();
					}
				}
			});
			// The 1:1 shortcut ignores the two fields but still applies the checkbox state.
			builder.setNeutralButton(R.string.popupKoordinatensystemVerhaeltnis1x1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,  int which) {
					toggleMassstab.setChecked(verhaeltnisKeep.isChecked());
					plotter.getKoordinatensystem().setVerhaeltnis(1, 1);
					if(invalidateGraph()){
						slideOutMenu.refreshBitmap();
					}
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setView(popupView);
			builder.create().show();
		}else if(btnExport == v){
			/*
			 * Export graph to file
			 */
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			final View expView = inflater.inflate(R.layout.popupmenu_export, null);
			final EditText etXFrom = (EditText) expView.findViewById(R.id.popupMenuExportXFrom);
			final EditText etXTo = (EditText) expView.findViewById(R.id.popupMenuExportXTo);
			final EditText etYFrom = (EditText) expView.findViewById(R.id.popupMenuExportYFrom);
			final EditText etYTo = (EditText) expView.findViewById(R.id.popupMenuExportYTo);
			final EditText etWidth = (EditText) expView.findViewById(R.id.popupMenuExportWidth);
			final EditText etHeight = (EditText) expView.findViewById(R.id.popupMenuExportHeight);
			final Spinner spBackground = (Spinner) expView.findViewById(R.id.popupMenuExportBackgroundColor);

			etXFrom.setNextFocusDownId(R.id.popupMenuExportXTo);
			// Default export: x and y both from -5 to 5, rendered at 1000 by 1000 pixels.
			etXFrom.setText("-5");

			etXTo.setNextFocusDownId(R.id.popupMenuExportYFrom);  
			etXTo.setText("5");

			etYFrom.setNextFocusDownId(R.id.popupMenuExportYTo);
			etYFrom.setText("-5");

			etYTo.setNextFocusDownId(R.id.popupMenuExportWidth);  
			etYTo.setText("5");

			etWidth.setNextFocusDownId(R.id.popupMenuExportHeight);
			etWidth.setText("1000");

			etHeight.setText("1000");

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, context.getResources().getStringArray(R.array.popupExportBackgroundColorType));
			spBackground.setAdapter(spinnerArrayAdapter);
			// Spinner index 1 is preselected. At export, index 0 gives a white background with
			// black drawing, and any other index gives black with white.
			spBackground.setSelection(1);

			builder.setView(expView);
			builder.setTitle(R.string.slideOutMenuMenuExport);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,  int which) {

					// Get values from dialog
					int imgWidth, imgHeight;
					double xFrom, xTo, yFrom, yTo;
					try{
						xFrom =    Double.valueOf(etXFrom.getText().toString());
						xTo =      Double.valueOf(etXTo.getText().toString());
						yFrom =    Double.valueOf(etYFrom.getText().toString());
						yTo =      Double.valueOf(etYTo.getText().toString());
						imgWidth =   Integer.valueOf(etWidth.getText().toString());
						imgHeight =  Integer.valueOf(etHeight.getText().toString());
					}catch(NumberFormatException n){
						Toast.makeText(context, R.string.popupExportErrorInput, Toast.LENGTH_SHORT).show();
						return;
					}

					// Show a progress bar
					final ProgressDialog progressDialog = new ProgressDialog(context);
					progressDialog.setCancelable(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(context.getResources().getString(R.string.popupExportLoading));
					progressDialog.show();

					// Create temp plotter view for render
					final GraphPlottingView view = new GraphPlottingView(context);
					// The listener must be set before createKacheln at the end of this handler,
					// which starts the rendering that leads to onAllKachelCreated.
					view.setOnAllKachelnCreatedListener(new GraphPlottingViewKachelCreatedListener() {

						@Override public void onAllKachelCreated(GraphPlottingView view) {
							try{
								// Write bitmap to canvas
								Bitmap expBmp = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
								Canvas c = new Canvas(expBmp);
								view.draw(c);

								//Finish Dialog
								progressDialog.dismiss();

								// Export bitmap to location in sd card
								File dir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +  context.getResources().getString(R.string.settingGraphFolderName));
								if(!dir.exists()){
									dir.mkdirs();
								}
								// Picks the first free name: for session "Test", "Test.png", then
								// "Test1.png", "Test2.png" and so on. An empty session name gives
								// ".png", then "1.png".
								File file = new File(dir, holder.getSession().getName() + ".png");
								int i = 1;
								while(file.exists()){
									file = new File(dir, holder.getSession().getName() + i++ + ".png");
								}

								// A final copy is needed because file is reassigned in the loop
								// and the intent listeners below capture it.
								final File f = file;

								FileOutputStream fos = new FileOutputStream(file);
								// The finally block closes the stream even when compress or flush
								// throws. The quality value 85 does not change the result, since
								// PNG is lossless.
								try{
									expBmp.compress(Bitmap.CompressFormat.PNG, 85, fos);
									fos.flush();
								}finally{
									fos.close();
								}

								// Show sharing dialog
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle(R.string.popupExportWeiterverarbeitenTitle);
								// Item indexes 0 (view), 1 (share through a chooser) and 2 (edit)
								// must match the order of the string array.
								builder.setItems(R.array.popupExportWeiterverarbeitenItems, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										if(which == 0){
											// Open image in another app
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											intent.setDataAndType(Uri.fromFile(f), "image/png");
											startActivity(intent);
										}else if(which == 1){
											// Share image with other app
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_SEND);
											intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
											intent.setType("image/png");  
											startActivity(Intent.createChooser(intent, context.getString(R.string.popupExportShareTitle)));
										}else if(which == 2){
											// Edit image in another app
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_EDIT);
											intent.setDataAndType(Uri.fromFile(f), "image/png");
											startActivity(intent);
										}
									}
								});
								builder.setNegativeButton(android.R.string.cancel, null);
								AlertDialog alert = builder.create();
								alert.show();
							}catch(Resources.NotFoundException e){
								Toast.makeText(context, R.string.errorSavingImage, Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}catch (FileNotFoundException e) {
								Toast.makeText(context, R.string.errorSavingImage, Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							} catch (IOException e) {
								Toast.makeText(context, R.string.errorSavingImage, Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					});
					// Background and drawing colours follow the spinner choice.
					if(spBackground.getSelectedItemPosition() == 0){
						view.setColors(Color.WHITE, Color.BLACK);
					}else{
						view.setColors(Color.BLACK, Color.WHITE);
					}
					view.setGraphFunctionHolder(holder);
					// Size, quality and viewport are set before createKacheln so the render uses
					// them.
					view.setSize(imgWidth, imgHeight);
					view.setQuality(4);
					view.getKoordinatensystem().setViewPosition(xFrom, xTo, yFrom, yTo);
					view.createKacheln();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			// The watcher is attached after show, because getButton returns null until the dialog
			// is shown. OK starts enabled since the default texts are valid.
			final AlertDialog alert = builder.create();
			alert.show();
			TextWatcher tw = new TextWatcher(){
				@Override public void afterTextChanged(Editable s) {
					try{
						double xf = Double.valueOf(etXFrom.getText().toString());
						double xt = Double.valueOf(etXTo.getText().toString());
						double yf = Double.valueOf(etYFrom.getText().toString());
						double yt = Double.valueOf(etYTo.getText().toString());

						int w = Integer.valueOf(etWidth.getText().toString());
						int h = Integer.valueOf(etHeight.getText().toString());

						// Equal bounds on either axis would give an empty viewport, and an image
						// needs at least one pixel each way, so OK stays disabled.
						if(xf == xt || yf == yt || w < 1 || h < 1){
							alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						}else{
							alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						}
					}catch(NumberFormatException e){
						alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}
				}

				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override public void onTextChanged(CharSequence s, int start,int before, int count) {}
			};
			etXFrom.addTextChangedListener(tw);
			etXTo.addTextChangedListener(tw);
			etYFrom.addTextChangedListener(tw);
			etYTo.addTextChangedListener(tw);
			etWidth.addTextChangedListener(tw);
			etHeight.addTextChangedListener(tw);
		}else if(v == btnSettings){
			/*
			 * Open settings
			 */
			Intent settingsIntent = new Intent(context, SettingsActivity.class);
			startActivity(settingsIntent);
		}else{
			// A colour swatch was tapped. The holder is scanned four times, in the order main
			// graph, derivative, integral and second derivative; the first identity match opens
			// the picker for that colour type and stops the search.
			final int l = holder.getSize();
			for(int i = 0; i < l; i++){
				if(holder.getColorView(i) == v){
					currentSlectedFunction = holder.getFunction(i);
					changeColor(currentSlectedFunction, COLOR_TYPE_MAIN_GRAPH);
					return;
				}
			}
			for(int i = 0; i < l; i++){
				if(holder.getDerivativeColorView(i) == v){
					currentSlectedFunction = holder.getFunction(i);
					changeColor(currentSlectedFunction, COLOR_TYPE_DERIVATIVE_GRAPH);
					return;
				}
			}
			for(int i = 0; i <  l; i++){
				if(holder.getIntegralColorView(i) == v){
					currentSlectedFunction = holder.getFunction(i);
					changeColor(currentSlectedFunction, COLOR_TYPE_INTEGRAL_AREA);
					return;
				}
			}
			for(int i = 0; i < l; i++){
				if(holder.get2ndDerivativeColorView(i) == v){
					currentSlectedFunction = holder.getFunction(i);
					changeColor(currentSlectedFunction, COLOR_TYPE_SECOND_DERIVATIVE_GRAPH);
					return;
				}
			}
		}
	}

	/**
	 * Shows the options of a function
	 * 
	 * @param funcPos position of the function in function array
	 */
	private void showFunctionOptions(int funcPos){
		// Stored in the field because the item listener and the dialogs it opens read the function
		// from there.
		currentSlectedFunction = holder.getFunction(funcPos);

		AlertDialog.Builder builder  = new AlertDialog.Builder(context);
		builder.setTitle(R.string.slideOutMenuFunctionItemContextMenuTitle);

		// Seven fixed items. The labels of the first three depend on whether each option is
		// currently on, and the handler relies on this index order.
		String[] menuItems = new String[7];
		if(currentSlectedFunction.getOptionIntegral()){
			menuItems[0] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsIntegralEntfernen);
		}else{
			menuItems[0] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsIntegralZeichnen);
		}
		if(currentSlectedFunction.getOptionDerivative()){
			menuItems[1] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsAbleitungEntfernen);
		}else{
			menuItems[1] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsAbleitungZeichnen);
		}
		if(currentSlectedFunction.getOption2ndDerivative()){
			menuItems[2] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsScndAbleitungEntfernen);
		}else{
			menuItems[2] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsScndAbleitungZeichnen);
		}
		menuItems[3] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsBestimmtesIntegral);
		menuItems[4] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsBearbeiten);
		menuItems[5] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsChangeColor);
		menuItems[6] = getResources().getString(R.string.slideOutMenuFunctionItemContextItemsDelete);
		builder.setItems(menuItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					// Turning the integral off resets its colour in memory to the graph colour but
					// clears only the two flags in the database. Turning it on shows it at once
					// and stores the colour.
					if(currentSlectedFunction.getOptionIntegral()){
						currentSlectedFunction.setOptionIntegral(false);
						currentSlectedFunction.setIntegralColor(currentSlectedFunction.getColor());
						/*
						 * Remove from DB
						 */
						db.getWritableDatabase().execSQL("update functions set showIntegral = 0, showOptionIntegral = 0 where id = ?", new Integer[]{currentSlectedFunction.getId()});
					}else{
						currentSlectedFunction.setOptionIntegral(true);
						currentSlectedFunction.setShowIntegral(true);
						currentSlectedFunction.setIntegralColor(currentSlectedFunction.getColor());
						/*
						 * Write to DB
						 */
						db.getWritableDatabase().execSQL("update functions set showIntegral = 1, showOptionIntegral = 1, colorIntegral = ? where id = ?", new Integer[]{currentSlectedFunction.getIntegralColor(),currentSlectedFunction.getId()});
					}
				}else if(which == 1){
					if(currentSlectedFunction.getOptionDerivative()){
						currentSlectedFunction.setOptionDerivative(false);
						/*
						 * Remove from DB
						 */
						db.getWritableDatabase().execSQL("update functions set showDerivative = 0, showOptionDerivative = 0 where id = ?", new Integer[]{currentSlectedFunction.getId()});
					}else{
						currentSlectedFunction.setOptionDerivative(true);
						currentSlectedFunction.setShowDerivative(true);
						// A newly enabled derivative always starts white, whatever colour it had
						// before.
						currentSlectedFunction.setDerivativeColor(Color.WHITE);
						/*
						 * Write to DB
						 */
						db.getWritableDatabase().execSQL("update functions set showDerivative = 1, showOptionDerivative = 1, colorDerivative = ? where id = ?", new Integer[]{currentSlectedFunction.getDerivativeColor(),currentSlectedFunction.getId()});
					}
				}else if(which == 2){
					if(currentSlectedFunction.getOption2ndDerivative()){
						currentSlectedFunction.setOption2ndDerivative(false);
						/*
						 * Remove from DB
						 */
						db.getWritableDatabase().execSQL("update functions set showScndDerivative = 0, showOptionScndDerivative = 0 where id = ?", new Integer[]{currentSlectedFunction.getId()});
					}else{
						currentSlectedFunction.setOption2ndDerivative(true);
						currentSlectedFunction.setShow2ndDerivative(true);
						// A newly enabled second derivative also starts white.
						currentSlectedFunction.set2ndDerivativeColor(Color.WHITE);
						/*
						 * Write to DB
						 */
						db.getWritableDatabase().execSQL("update functions set showScndDerivative = 1, showOptionScndDerivative = 1, colorScndDerivative = ? where id = ?", new Integer[]{currentSlectedFunction.get2ndDerivativeColor(),currentSlectedFunction.getId()});
					}
				}else if(which == 3){
					/*
					 * Berechne das bestimmte Integral
					 */
					showDialogBestimmtesIntegral(currentSlectedFunction);
					// These branches return early and skip updateFunctions, because the function
					// list itself is unchanged.
					return;
				}else if(which == 4){
					/*
					 * Edit Funktion
					 */
					editFunction(currentSlectedFunction);
					return;
				}else if(which == 5){
					/*
					 * Change Color
					 */
					changeColor(currentSlectedFunction, GraphPlottingMainActivity.COLOR_TYPE_MAIN_GRAPH);
					return;
				}else if(which == 6){
					/*
					 * Delete Function
					 */
					db.getWritableDatabase().execSQL("delete from functions where id = ?", new Integer[]{currentSlectedFunction.getId()});
					holder.remove(currentSlectedFunction);
				}
				// Rebuilding the rows makes the sub-rows for a toggled option appear or disappear.
				updateFunctions();
			}
		});
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Rebuilds every menu row from the holder. Each function gets a main row, then an integral,
	 * derivative and second-derivative row for each option that is on, in that order. The widgets
	 * are stored back on the function or holder, and listeners find their function with an
	 * identity scan at event time rather than capturing the loop index, so positions that shift
	 * after a deletion still resolve.
	 */
	public void updateFunctions(){
		functionsViewGroup.removeAllViews();
		parameterViewGroup.removeAllViews();
		final int l = holder.getSize();
		for(int i = 0; i < l; i++){
			holder.setView(inflater.inflate(R.layout.slide_out_menu_function_item, null), i);
			functionsViewGroup.addView(holder.getView(i));
			ImageButton cmdContextMenu = (ImageButton)       holder.getView(i).findViewById(R.id.functionItemShowContextMenu);
			holder.getFunction(i).setContextMenuButton(cmdContextMenu);
			cmdContextMenu.setOnClickListener(new OnClickListener(){
				@Override public void onClick(View v) {
					final int l = holder.getSize();
					for(int i = 0; i < l; i++){
						// Scans the current holder for the function that owns this button, then
						// opens its options by its present index.
						if((holder.getFunction(i).getContextMenuButton() != null && holder.getFunction(i).getContextMenuButton() == v)){
							showFunctionOptions(i);
							break;
						}
					}
				}
			});
			CheckBox visibleCheckBox = (CheckBox)       holder.getView(i).findViewById(R.id.functionItemShowFunctionCheckBox);
			holder.getFunction(i).setMainFunctionVisibilityCheckbox(visibleCheckBox);
			visibleCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					final int l = holder.getSize();
					for(int i = 0; i < l; i++){
						if(holder.getFunction(i).getMainFunctionVisibilityCheckBox() != null && holder.getFunction(i).getMainFunctionVisibilityCheckBox() == buttonView){
							// Updates the in-memory flag, persists it as 1 or 0, and redraws.
							holder.getFunction(i).setShowGraph(isChecked);
							/*
							 * Write to DB
							 */
							if(isChecked){
								db.getWritableDatabase().execSQL("update functions set showGraph = 1 where id = ?", new Integer[]{holder.getFunction(i).getId()});
							}else{
								db.getWritableDatabase().execSQL("update functions set showGraph = 0 where id = ?", new Integer[]{holder.getFunction(i).getId()});
							}
							if(invalidateGraph()){
								slideOutMenu.refreshBitmap();
							}
							break;
						}
					}
				}
			});
			// When the box starts unchecked, this setChecked fires the listener just attached,
			// which writes showGraph = 1 again and redraws.
			if(holder.getFunction(i).getShowGraph()){
				visibleCheckBox.setChecked(true);
			}
			FunctionDrawerView drawView = (FunctionDrawerView)holder.getView(i).findViewById(R.id.functionDrawerView);
			drawView.setFunction(holder.getFunction(i));
			holder.getFunction(i).setFunctionDrawerView(drawView);
			// A tap edits the function, and a long press opens the same options as the context
			// button.
			drawView.setOnClickListener(new OnClickListener(){
				@Override public void onClick(View v) {
					final int l = holder.getSize();
					for(int i = 0; i < l; i++){
						if(holder.getFunction(i).getFunctionDrawerView() != null && holder.getFunction(i).getFunctionDrawerView() == v){
							editFunction(holder.getFunction(i));
							break;
						}
					}					
				}});
			drawView.setOnLongClickListener(new OnLongClickListener() {
				@Override public boolean onLongClick(View v) {
					final int l = holder.getSize();
					for(int i = 0; i < l; i++){
						if(holder.getFunction(i).getFunctionDrawerView() != null && holder.getFunction(i).getFunctionDrawerView() == v){
							showFunctionOptions(i);
							return true;
						}					
					}
					return false;
				}
			});
			// Swatches go to the activity's onClick, which finds the function through the holder's
			// colour views.
			holder.setColorView(holder.getView(i).findViewById(R.id.functionDrawerColor), i);
			holder.getColorView(i).setBackgroundColor(holder.getFunction(i).getColor());
			holder.getColorView(i).setOnClickListener(this);
			if(holder.getFunction(i).getOptionIntegral()){
				// Add integral section
				holder.setIntegralView(inflater.inflate(R.layout.slide_out_menu_function_derivative_item, null), i);
				functionsViewGroup.addView(holder.getIntegralView(i));
				FunctionDrawerView drawIntegralView = (FunctionDrawerView)holder.getIntegralView(i).findViewById(R.id.functionDrawerView);
				drawIntegralView.setFunction(holder.getFunction(i));
				drawIntegralView.setFunctionType(FunctionDrawerView.FUNCTION_TYPE_INTEGRAL);
				holder.setIntegralColorView(holder.getIntegralView(i).findViewById(R.id.functionDrawerColor), i);
				holder.getIntegralColorView(i).setBackgroundColor(holder.getFunction(i).getIntegralColor());
				holder.getIntegralColorView(i).setOnClickListener(this);
				CheckBox integralCheckBox = (CheckBox)       holder.getIntegralView(i).findViewById(R.id.functionItemSubFunctionVisibilityCheckBox);
				holder.getFunction(i).setIntegralFunctionVisibilityCheckBox(integralCheckBox);
				integralCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						final int l = holder.getSize();
						for(int i = 0; i < l; i++){
							if(holder.getFunction(i).getIntegralFunctionVisibilityCheckBox() != null && holder.getFunction(i).getIntegralFunctionVisibilityCheckBox() == buttonView){
								holder.getFunction(i).setShowIntegral(isChecked);
								/*
								 * Write to DB
								 */
								if(isChecked){
									db.getWritableDatabase().execSQL("update functions set showIntegral = 1 where id = ?", new Integer[]{holder.getFunction(i).getId()});
								}else{
									db.getWritableDatabase().execSQL("update functions set showIntegral = 0 where id = ?", new Integer[]{holder.getFunction(i).getId()});
								}
								if(invalidateGraph()){
									slideOutMenu.refreshBitmap();
								}
								break;
							}
						}

					}
				});
				// As with the main checkbox, checking it here may fire the listener and write the
				// flag again.
				if(holder.getFunction(i).getShowIntegral()){
					integralCheckBox.setChecked(true);
				}
			}
			if(holder.getFunction(i).getOptionDerivative()){
				// Add derivative section
				holder.setDerivativeView(inflater.inflate(R.layout.slide_out_menu_function_derivative_item, null), i);
				functionsViewGroup.addView(holder.getDerivativeView(i));
				FunctionDrawerView drawDerivativeView = (FunctionDrawerView)holder.getDerivativeView(i).findViewById(R.id.functionDrawerView);
				drawDerivativeView.setFunction(holder.getFunction(i));
				drawDerivativeView.setFunctionType(FunctionDrawerView.FUNCTION_TYPE_DERIVATIVE);
				holder.setDerivativeColorView(holder.getDerivativeView(i).findViewById(R.id.functionDrawerColor), i);
				holder.getDerivativeColorView(i).setBackgroundColor(holder.getFunction(i).getDerivativeColor());
				holder.getDerivativeColorView(i).setOnClickListener(this);
				CheckBox derivativeCheckBox = (CheckBox)       holder.getDerivativeView(i).findViewById(R.id.functionItemSubFunctionVisibilityCheckBox);
				holder.getFunction(i).setDerivativeFunctionVisibilityCheckBox(derivativeCheckBox);
				derivativeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						final int l = holder.getSize();
						for(int i = 0; i < l; i++){
							if(holder.getFunction(i).getDerivativeFunctionVisibilityCheckBox() != null && holder.getFunction(i).getDerivativeFunctionVisibilityCheckBox() == buttonView){
								holder.getFunction(i).setShowDerivative(isChecked);
								/*
								 * Write to DB
								 */
								if(isChecked){
									db.getWritableDatabase().execSQL("update functions set showDerivative = 1 where id = ?", new Integer[]{holder.getFunction(i).getId()});
								}else{
									db.getWritableDatabase().execSQL("update functions set showDerivative = 0 where id = ?", new Integer[]{holder.getFunction(i).getId()});
								}
								if(invalidateGraph()){
									slideOutMenu.refreshBitmap();
								}
								break;
							}
						}

					}
				});
				if(holder.getFunction(i).getShowDerivative()){
					derivativeCheckBox.setChecked(true);
				}
			}
			if(holder.getFunction(i).getOption2ndDerivative()){
				// Add 2nd derivative section
				holder.set2ndDerivativeView(inflater.inflate(R.layout.slide_out_menu_function_derivative_item, null), i);
				functionsViewGroup.addView(holder.get2ndDerivativeView(i));
				FunctionDrawerView drawDerivativeView = (FunctionDrawerView)holder.get2ndDerivativeView(i).findViewById(R.id.functionDrawerView);
				drawDerivativeView.setFunction(holder.getFunction(i));
				drawDerivativeView.setFunctionType(FunctionDrawerView.FUNCTION_TYPE_SECOND_DERIVATIVE);
				holder.set2ndDerivativeColorView(holder.get2ndDerivativeView(i).findViewById(R.id.functionDrawerColor), i);
				holder.get2ndDerivativeColorView(i).setBackgroundColor(holder.getFunction(i).get2ndDerivativeColor());
				holder.get2ndDerivativeColorView(i).setOnClickListener(this);
				CheckBox scndDerivativeCheckBox = (CheckBox)       holder.get2ndDerivativeView(i).findViewById(R.id.functionItemSubFunctionVisibilityCheckBox);
				holder.getFunction(i).set2ndDerivativeFunctionVisibilityCheckBox(scndDerivativeCheckBox);
				scndDerivativeCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						final int l = holder.getSize();
						for(int i = 0; i < l; i++){
							if(holder.getFunction(i).get2ndDerivativeFunctionVisibilityCheckBox() != null && holder.getFunction(i).get2ndDerivativeFunctionVisibilityCheckBox() == buttonView){
								holder.getFunction(i).setShow2ndDerivative(isChecked);
								/*
								 * Write to DB
								 */
								if(isChecked){
									db.getWritableDatabase().execSQL("update functions set showScndDerivative = 1 where id = ?", new Integer[]{holder.getFunction(i).getId()});
								}else{
									db.getWritableDatabase().execSQL("update functions set showScndDerivative = 0 where id = ?", new Integer[]{holder.getFunction(i).getId()});
								}
								if(invalidateGraph()){
									slideOutMenu.refreshBitmap();
								}
								break;
							}
						}

					}
				});
				if(holder.getFunction(i).getShow2ndDerivative()){
					scndDerivativeCheckBox.setChecked(true);
				}
			}
		}

		/*
		 * Add parameters
		 */
		ArrayList<String> parameters = new ArrayList<String>();
		for(int i = 0; i < l; i++){
			parameters = Term.matchParameters(parameters, holder.getFunction(i).getTerm().getParameters());
		}

		// With no parameters, both the group and its section are hidden.
		if(parameters.size() == 0){
			parameterViewGroup.setVisibility(LinearLayout.GONE);
			parameterSectionViewGroup.setVisibility(LinearLayout.GONE);
		}else{
			parameterViewGroup.setVisibility(LinearLayout.VISIBLE);
			parameterSectionViewGroup.setVisibility(LinearLayout.VISIBLE);
			parameterViewGroup.removeAllViews();
			paramViews.clear();
			for(final String param : parameters){
				final ParameterValueView view = new ParameterValueView(context);
				paramViews.add(view);
				parameterViewGroup.addView(view);
				view.setName(param);
				// A name not yet cached returns NaN. setParameter with NaN then loads the
				// Parameter from the database and keeps its stored value.
				if(Double.isNaN(getParameter(param))){
					setParameter(param, Double.NaN);
				}

				// The holder gets the value so plotting uses it, and the view is bound to the
				// cached Parameter object.
				holder.setParameter(param, getParameter(param));
				view.setParameter(getParam(param));
				view.setOnParameterChangedListener(new ParameterValueOnValueChangeListener() {

					// During a drag only the cache and holder change. Redrawing and storing happen
					// once, in onParameterChangedFinished.
					@Override public void onParameterChange(View v, String param, double newParam) {
						setParameter(param, newParam);
						holder.setParameter(param, newParam);
					}
					@Override public void onParameterChangedFinished(View v, String param, double newParam) {
						invalidateGraph();
						slideOutMenu.refreshBitmap();
						getParam(param).storeParameter(db);
					}
				});
				// The tag carries the parameter name, so the click handler can find its Parameter.
				view.setTag(param);
				view.setOnParameterClickListener(new ParameterValueOnClickListener() {
					@Override
					public void onParameterValueClick(View v, int item) {
						View paramView = inflater.inflate(R.layout.popup_parameter, null);
						final EditText etValue = (EditText) paramView.findViewById(R.id.popupParameterValue);
						final EditText etMax   = (EditText) paramView.findViewById(R.id.popupParameterMax);
						final EditText etMin   = (EditText) paramView.findViewById(R.id.popupParameterMin);

						final String p = (String) v.getTag();
						final Parameter param = getParam(p);
						etValue.setText(String.valueOf(param.getValue()));
						etMax.setText(String.valueOf(param.getMax()));
						etMin.setText(String.valueOf(param.getMin()));
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(getResources().getString(R.string.popupParameterTitle, v.getTag()));
						builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The watcher below keeps OK disabled unless all three fields
								// parse, so these calls get valid numbers.
								double value = Double.parseDouble(etValue.getText().toString());
								double min =   Double.parseDouble(etMin.getText().toString());
								double max =   Double.parseDouble(etMax.getText().toString());
								// Reversed bounds are swapped: entering min 10 and max 2 stores
								// min 2 and max 10. Equal bounds take the else branch and set both
								// to the same value. The value is not clamped to the range.
								if(min < max){
									param.setMax(max);
									param.setMin(min);
								}else{
									param.setMax(min);
									param.setMin(max);
								}
								param.setValue(value);
								holder.setParameter(p, value);
								param.storeParameter(db);

								invalidateGraph();
								slideOutMenu.refreshBitmap();
								// Every parameter view is invalidated so the new value and range
								// are drawn.
								for(View p : paramViews){
									p.invalidate();
								}
							}
						});
						builder.setNegativeButton(android.R.string.cancel, null);
						builder.setView(paramView);
						final AlertDialog alert = builder.create();
						alert.show();
						TextWatcher tw = new TextWatcher(){
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {}
							@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
							@Override public void afterTextChanged(Editable s) {
								try{
									Double.parseDouble(etValue.getText().toString());
									Double.parseDouble(etMin.getText().toString());
									Double.parseDouble(etMax.getText().toString());
									alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
								}catch(NumberFormatException e){
									alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
								}
							}

						};
						etValue.addTextChangedListener(tw);
						etMax.addTextChangedListener(tw);
						etMin.addTextChangedListener(tw);
						// Runs the watcher once so OK starts in the right state; the null argument
						// is never read.
						tw.afterTextChanged(null);
					}
				});
			}
		}
	}
	/**
	 * Updates a cached parameter by name. An unknown name is loaded from the database and
	 * appended, and its value is overridden unless val is NaN. For example, setParameter("a", NaN)
	 * keeps the stored value of a.
	 */
	private void setParameter(String param, double val){
		for(Parameter item : params){
			if(param.equals(item.getName())){
				item.setValue(val);
				return;
			}
		}
		params.add(Parameter.loadParameter(param, db));
		if(!Double.isNaN(val)){
			params.get(params.size() - 1).setValue(val);
		}
	}
	/**
	 * NaN means the name is not cached. The cached value itself may also be NaN.
	 */
	private double getParameter(String param){
		for(Parameter item : params){
			if(param.equals(item.getName())){
				return item.getValue();
			}
		}
		return Double.NaN;
	}
	/**
	 * Returns the cached Parameter, or null for an unknown name; updateFunctions calls it only
	 * after setParameter has cached the name.
	 */
	public Parameter getParam(String param){
		for(Parameter item : params){
			if(param.equals(item.getName())){
				return item;
			}
		}
		return null;
	}
	@SuppressWarnings("unused")
	private double getMax(String param){
		for(Parameter item : params){
			if(param.equals(item.getName())){
				return item.getMax();
			}
		}
		return Double.NaN;
	}
	@SuppressWarnings("unused")
	private double getMin(String param){
		for(Parameter item : params){
			if(param.equals(item.getName())){
				return item.getMin();
			}
		}
		return Double.NaN;
	}

	@Override public void onOpenSlideOutMenu(SlideOutMenuLayout layout) {
	}
	/**
	 * The graph is redrawn when the menu closes.
	 */
	@Override public void onCloseSlideOutMenu(SlideOutMenuLayout layout) {
		plotter.invalidate();
	}

	/**
	 * Reports false when there is no plotter, so callers skip refreshBitmap.
	 */
	public boolean invalidateGraph(){
		if(plotter != null){
			return plotter.invalidateGraph();
		}
		return false;
	}

	/**
	 * Loads all functions from the database
	 */
	private void initializeFromDB(){
		// Fills the shared holder from the database, then rebuilds the menu rows from it.
		GraphFunctionHolder.loadGraphFunctions(db, holder);
		updateFunctions();

		// A null or empty session name shows the default label, the same rule the rename dialog
		// follows.
		if(holder.getSession().getName() != null && !holder.getSession().getName().equals("")){
			btnCurrentSession.setText(holder.getSession().getName());
		}else{
			btnCurrentSession.setText(R.string.sessionDefaultName);
		}
	}

	/**
	 * Changes the color of a function
	 * 
	 * @param graph Function
	 * @param colorType the color type
	 */
	private void changeColor(final GraphFunction graph, final int colorType){
		// The picker opens at the function's current colour for the chosen type.
		ColorPickerDialogBuilder builder = null;
		if(colorType == COLOR_TYPE_MAIN_GRAPH){
			builder = new ColorPickerDialogBuilder(context, graph.getColor());
		}else if(colorType == COLOR_TYPE_DERIVATIVE_GRAPH){
			builder = new ColorPickerDialogBuilder(context, graph.getDerivativeColor());
		}else if(colorType == COLOR_TYPE_INTEGRAL_AREA){
			builder = new ColorPickerDialogBuilder(context, graph.getIntegralColor());
		}else if(colorType == COLOR_TYPE_SECOND_DERIVATIVE_GRAPH){
			builder = new ColorPickerDialogBuilder(context, graph.get2ndDerivativeColor());
		}
		// OK only updates the swatch, writes the colour column and redraws. The colour itself was
		// already stored on the function by onColorSelected below.
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(colorType == COLOR_TYPE_MAIN_GRAPH){
					graph.getColorView().setBackgroundColor(graph.getColor());
					/*
					 * Write to DB
					 */
					db.getWritableDatabase().execSQL("update functions set colorGraph = ? where id = ?", new Integer[]{graph.getColor(), graph.getId()});
				}else if(colorType == COLOR_TYPE_DERIVATIVE_GRAPH){
					graph.getDerivativeColorView().setBackgroundColor(graph.getDerivativeColor());
					/*
					 * Write to DB
					 */
					db.getWritableDatabase().execSQL("update functions set colorDerivative = ? where id = ?", new Integer[]{graph.getDerivativeColor(), graph.getId()});
				}else if(colorType == COLOR_TYPE_INTEGRAL_AREA){
					graph.getIntegralColorView().setBackgroundColor(graph.getIntegralColor());
					/*
					 * Write to DB
					 */
					db.getWritableDatabase().execSQL("update functions set colorIntegral = ? where id = ?", new Integer[]{graph.getIntegralColor(), graph.getId()});
				}else if(colorType == COLOR_TYPE_SECOND_DERIVATIVE_GRAPH){
					graph.get2ndDerivativeColorView().setBackgroundColor(graph.get2ndDerivativeColor());
					/*
					 * Write to DB
					 */
					db.getWritableDatabase().execSQL("update functions set colorScndDerivative = ? where id = ?", new Integer[]{graph.get2ndDerivativeColor(), graph.getId()});
				}
				if(invalidateGraph()){
					slideOutMenu.refreshBitmap();
				}
			}
		});
		// Each pick writes straight into the function, so the colour in memory changes before OK
		// is pressed.
		builder.setColorChangedListener(new ColorPickerDialogColorChangedListener() {

			@Override
			public void onColorSelected(int col) {
				if(colorType == COLOR_TYPE_MAIN_GRAPH){
					graph.setColor(col);
				}else if(colorType == COLOR_TYPE_DERIVATIVE_GRAPH){
					graph.setDerivativeColor(col);
				}else if(colorType == COLOR_TYPE_SECOND_DERIVATIVE_GRAPH){
					graph.set2ndDerivativeColor(col);
				}else if(colorType == COLOR_TYPE_INTEGRAL_AREA){
					graph.setIntegralColor(col);
				}
			}
		});
		// Not cancelable, so only the dialog's buttons close it.
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * Handles events of checkboxed
	 * 
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override public void onCheckedChanged(CompoundButton v, boolean checked) {
		// Each toggle saves its preference first and then applies it, so the state onResume
		// restores matches what is on screen.
		if(v == toggleFullscreen){
			Editor editor = prefs.edit();
			editor.putBoolean("fullscreen", checked);
			editor.commit();
			setFullscreen(checked);
		}else if(v == toggleMassstab){
			Editor editor = prefs.edit();
			editor.putBoolean("equalMassstab", checked);
			editor.commit();
			setEqualMassstab(checked, true);
		}
	}
	@SuppressWarnings("deprecation")
	private void setFullscreen(boolean full){
		// Each branch sets one flag and clears the other, so the two window flags never both stay
		// set.
		if(full){
			getWindow().addFlags   (WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			getWindow().addFlags   (WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	private void setEqualMassstab(boolean equal){
		setEqualMassstab(equal, false);
	}
	/**
	 * The menu bitmap is refreshed only when the equal scale is switched on with refresh
	 * requested, and only once the plotter has a width, meaning it has been laid out.
	 */
	private void setEqualMassstab(boolean equal, boolean refresh){
		plotter.setMassstabMode(equal);
		if(equal && refresh){
			if(plotter.getWidth() > 0){
				slideOutMenu.refreshBitmap();
			}
		}
	}
	/**
	 * These extras tell FunctionInputActivity to edit an existing function by id with its current
	 * input text. The add path starts the same activity without them.
	 */
	private void editFunction(GraphFunction func){
		/*
		 * Edit Funktion
		 */
		Intent editFunction = new Intent(context, FunctionInputActivity.class);
		editFunction.putExtra("HANDLE_TYPE", FunctionInputActivity.EDIT_FUNCTION);
		editFunction.putExtra("FUNCTION_ID", func.getId());
		editFunction.putExtra("FUNCTION_STRING", func.getInput());
		startActivity(editFunction);
	}

	/**
	 * Each change reported by the plotter refreshes the slide-out layout's bitmap.
	 */
	@Override public void onGraphPlottingViewChangeListener(GraphPlottingView v) {
		slideOutMenu.refreshBitmap();
	}

	/**
	 * Calculate the value of the integral of a function
	 * 
	 * @param f the function
	 * @param start min x value
	 * @param end max x value
	 * @param type needed if you only want to know the area or the actual integral. Possible values: CALCULATE_INTEGRAL_AREA and CALCULATE_INTEGRAL_INTEGRAL
	 * @return the area u^2
	 */
	private double getCalculateIntegral(GraphFunction f, double start, double end, int type){
		if(type == CALCULATE_INTEGRAL_AREA){
			currentBestimmtesIntegralIntegral = false;
		}else{
			currentBestimmtesIntegralIntegral = true;
		}
		
		// Equal bounds return 0 without sampling.
		if(start == end){
			return 0;
		}
		
		double obersumme    = 0;
		double untersumme   = 0;
		int   steps        = 1000000;
		double curY        = 0;
		double lastY       = 0;
		double lastX       = 0;
		// Sampling always runs from the smaller bound upward; a reversed range has its sign fixed
		// at the end.
		double curX        = Math.min(start, end);
		double finX        = Math.max(start, end);
		// The step has a floor of 1e-10. A range of 1e-8 would give 1e-14 per step, so it is
		// raised to 1e-10 and only about 100 steps are taken.
		double delta       = Math.max((finX - curX) / steps, 1e-10);
		int t         = 0;
		
		
		while(curX < finX){
			if(type == CALCULATE_INTEGRAL_AREA){
				curY    = Math.abs(f.getY(curX));
			}else{
				curY = f.getY(curX);
			}
			// The first sample has no left neighbour. A NaN at either end of a step, such as at a
			// gap or a pole, skips that step, so undefined stretches add nothing.
			if(t > 0 && !Double.isNaN(curY) && !Double.isNaN(lastY)){
				obersumme  += (curX - lastX) * curY;
				untersumme += (curX - lastX) * lastY;
			}
			
			lastX = curX;
			lastY = curY;
			
			// Checked on every step so a cancel takes effect at once. NaN signals the cancel, and
			// onPostExecute then shows no result.
			if(stopCalculatingIntegral){
				return Double.NaN;
			}
			
			curX += delta;
			t++;
		}
		
		double result = (obersumme + untersumme) / 2;
		// Reversed bounds negate the result: 1 to 0 for f(x) = x gives -0.5.
		if(start > end){
			result *= -1;
		}
		
		// Rounds to 8 decimals, so 0.123456789 becomes 0.12345679. A magnitude above 1e8 becomes
		// signed infinity.
		result = Math.round(result*1e8) / 1e8;
		if(Math.abs(result) > 1e8){
			result = Math.signum(result)*Double.POSITIVE_INFINITY;
		}
		return result;
	}

	/**
	 * Show a dialog to enter values and calculate the integral
	 * 
	 * @param f the function
	 * @param ui start min x value
	 * @param oi end max x value
	 * @param integral whether the signed integral instead of the area is preselected
	 */
	private void showDialogBestimmtesIntegral(final GraphFunction f, double ui, double oi, boolean integral){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.slideOutMenuFunctionItemContextItemsBestimmtesIntegral);
		View pView = inflater.inflate(R.layout.popup_bestimmtes_integral_input, null);
		
		final RadioButton rbArea              = (RadioButton) pView.findViewById(R.id.popupBestimmtesIntegralChoiceArea);
		final RadioButton rbIntegral          = (RadioButton) pView.findViewById(R.id.popupBestimmtesIntegralChoiceIntegral);
		final EditText etIntStart             = (EditText)    pView.findViewById(R.id.popupBestimmtesIntegralIntegralStart);
		final EditText etIntEnd               = (EditText)    pView.findViewById(R.id.popupBestimmtesIntegralIntegralEnd);
		final TextView bestIntegr             = (TextView)    pView.findViewById(R.id.popupBestimmtesIntegralIntegral);
		
		// Fields and radio buttons are prefilled from the arguments, which the restart button uses
		// to reopen with the last bounds and mode.
		etIntStart.setText(String.valueOf(ui));
		etIntEnd.setText(String.valueOf(oi));
		rbIntegral.setChecked(integral);
		rbArea.setChecked(!integral);
		// The label switches between the absolute-area text and the signed-integral text, both
		// naming currentSlectedFunction.
		rbArea.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					bestIntegr.setText(getResources().getString(R.string.popupBestimmtesIntegralIntegralAbs, currentSlectedFunction.getName()));
				}else{
					bestIntegr.setText(getResources().getString(R.string.popupBestimmtesIntegralIntegral, currentSlectedFunction.getName()));
				}
			}
		});
		if(integral){
			bestIntegr.setText(getResources().getString(R.string.popupBestimmtesIntegralIntegral, currentSlectedFunction.getName()));
		}else{
			bestIntegr.setText(getResources().getString(R.string.popupBestimmtesIntegralIntegralAbs, currentSlectedFunction.getName()));
		}
		
		builder.setView(pView);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final ProgressDialog progressAlert = new ProgressDialog(context);
				progressAlert.setMessage(getResources().getString(R.string.pupupComputing));
				progressAlert.setCancelable(true);
				// Reset before each run so an earlier cancel does not abort this one.
				stopCalculatingIntegral = false;
				progressAlert.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						stopCalculatingIntegral = true;
					}
				});
				progressAlert.show();
				// The background step returns start, end and result in one array. onPostExecute,
				// on the UI thread, shows the result dialog and always dismisses the progress
				// dialog.
				AsyncTask<Object, Object, Double[]> at = new AsyncTask<Object,Object, Double[]>(){
					@Override
					protected Double[] doInBackground(Object... params) {
						Double[] res = new Double[3];
						double start = Double.parseDouble(etIntStart.getText().toString());
						double end   = Double.parseDouble(etIntEnd.getText().toString());
						final int type;
						if(rbArea.isChecked()){
							type = CALCULATE_INTEGRAL_AREA;
						}else{
							type = CALCULATE_INTEGRAL_INTEGRAL;
						}
						res[0] = start;
						res[1] = end;
						res[2] = getCalculateIntegral(currentSlectedFunction, start, end, type);
						return res;
					}
					@Override protected void onPostExecute(Double[] result){
						if(!result[2].isNaN()){
							showDialogBestimmtesIntegralResult(currentSlectedFunction, result[0], result[1], result[2], rbIntegral.isChecked());	
						}
						progressAlert.dismiss();
					}
				};
				at.execute();
				// The input dialog closes at once; only the cancelable progress dialog stays until
				// the task finishes.
				dialog.dismiss();
				
			}

		});
		builder.setNegativeButton(android.R.string.cancel, null);
		final AlertDialog alert = builder.create();
		alert.show();
		// OK is enabled only while both bounds parse as doubles. The prefilled values are valid,
		// so it starts enabled.
		TextWatcher twatcher = new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try{
					Double.parseDouble(etIntStart.getText().toString());
					Double.parseDouble(etIntEnd.getText().toString());
					alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}catch(NumberFormatException e){
					alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				}

			}
		};
		etIntStart.addTextChangedListener(twatcher);
		etIntEnd.addTextChangedListener(twatcher);
	}
	
	/**
	 * Default bounds are -5 to 5 with area mode preselected.
	 */
	private void showDialogBestimmtesIntegral(GraphFunction f){
		showDialogBestimmtesIntegral(f, -5, 5, false);
	}

	public void showDialogBestimmtesIntegralResult(GraphFunction f, double ui, double oi, double result, boolean integral){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.slideOutMenuFunctionItemContextItemsBestimmtesIntegral);
		builder.setNegativeButton(android.R.string.cancel, null);
		// Restart reopens the input dialog with the same bounds and mode.
		builder.setPositiveButton(R.string.popupBestimmtesIntegralRestart, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,  int which) {
				showDialogBestimmtesIntegral(f, ui, oi, integral);
			}
		});
		// The result is drawn by a FunctionDrawerView in result mode, inside a horizontal scroll
		// view so wide content can scroll.
		FunctionDrawerView v = new FunctionDrawerView(context);
		v.setFunction(f);
		v.setIntegralInfo(ui, oi, result, integral);
		v.setFunctionType(FunctionDrawerView.FUNCTION_BESTIMMTES_INTEGRAL_RESULT);
		HorizontalScrollView hscrV = new HorizontalScrollView(context);
		hscrV.addView(v);
		builder.setView(hscrV);
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showWalkThroughApp(){
		// Slides the hint horizontally from minus half to plus one third of the layout width over
		// 200 ms. For a width of 900 that is -450 to 300 pixels. When the animation ends, the menu
		// opens.
		TranslateAnimation anim = new TranslateAnimation(-slideOutMenu.getWidth() / 2, slideOutMenu.getWidth() / 3, 0, 0);
		anim.setDuration(200);
		anim.setAnimationListener(new AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationEnd(Animation animation) {
				slideOutMenu.animateOpen();
			}
		});
		introductionManager.showAnimateHintBox(R.string.walkThroughAppOpenMenuTitle, R.string.walkThroughAppOpenMenuDescription, WalkTroughAppManager.BUTTON_NEXT, anim, WALK_TROUGH_APP_SCREEN_OPEN_MENU);
	}

	/**
	 * BUTTON_NEXT moves the tour one step: open menu, current session, functions, settings, final
	 * hint. BUTTON_FINISH and BUTTON_SKIP close it. The final hint offers BUTTON_FINISH, so its
	 * button ends the tour.
	 */
	@Override public void onButtonClicked(int btn, int currentScreenId) {
		if(btn == WalkTroughAppManager.BUTTON_FINISH){
			introductionManager.closePopups();
		}else if(btn == WalkTroughAppManager.BUTTON_NEXT){
			introductionManager.closePopups();
			int[] position = new int[2];
			if(currentScreenId == WALK_TROUGH_APP_SCREEN_OPEN_MENU){
				// Each hint is anchored at the on-screen position of its widget, a quarter of the
				// way across and half way down.
				btnCurrentSession.getLocationOnScreen(position);
				introductionManager.showHintBox(position[0] + btnCurrentSession.getWidth() / 4, position[1] + btnCurrentSession.getHeight() / 2, R.string.walkThroughAppSessionTitle, R.string.walkThroughAppSessionDescription, WalkTroughAppManager.BUTTON_NEXT, WalkTroughAppManager.SHADER_ELEMENT, WALK_TROUGH_APP_SCREEN_CURRENT_SESSION);
			}else if(currentScreenId == WALK_TROUGH_APP_SCREEN_CURRENT_SESSION){
				functionsViewGroup.getLocationOnScreen(position);
				introductionManager.showHintBox(position[0] + functionsViewGroup.getWidth() / 3, position[1] + functionsViewGroup.getHeight() / 2, R.string.walkThroughAppFunctionsTitle, R.string.walkThroughAppFunctionsDescription, WalkTroughAppManager.BUTTON_NEXT, WalkTroughAppManager.SHADER_ELEMENT, WALK_TROUGH_APP_SCREEN_FUNCTIONS);
			}else if(currentScreenId == WALK_TROUGH_APP_SCREEN_FUNCTIONS){
				// Scrolls the menu to its bottom so the settings are visible. This hint is placed
				// from the scroll view's size alone, not its on-screen position.
				slideOutMenuScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				introductionManager.showHintBox(slideOutMenuScrollView.getWidth() / 4, slideOutMenuScrollView.getHeight() * 2 / 3, R.string.walkThroughAppFurtherSettingsTitle, R.string.walkThroughAppFurtherSettingsDescription, WalkTroughAppManager.BUTTON_NEXT, WalkTroughAppManager.SHADER_ELEMENT, WALK_TROUGH_APP_SCREEN_SETTINGS);
			}else if(currentScreenId == WALK_TROUGH_APP_SCREEN_SETTINGS){
				btnSettings.getLocationOnScreen(position);
				// The final hint reuses the settings screen id but offers BUTTON_FINISH, so the
				// next click takes the finish branch.
				introductionManager.showHintBox(position[0] + btnSettings.getWidth() / 4, position[1] + btnSettings.getHeight() / 2, R.string.walkThroughAppFinalTitle, R.string.walkThroughAppFinalDescription, WalkTroughAppManager.BUTTON_FINISH, WalkTroughAppManager.SHADER_ELEMENT, WALK_TROUGH_APP_SCREEN_SETTINGS);
			}
		}else if(btn == WalkTroughAppManager.BUTTON_SKIP){
			introductionManager.closePopups();
		}
		
	}

}
