/*
 * Builds a value table for the stored graph functions. onCreate loads the functions from the
 * database into a GraphFunctionHolder, gathers the parameters of all their terms, adds one input
 * row per parameter preset to 1.0, and then calls generateTable. generateTable reads the x range,
 * step and parameter values from the slide-out menu. It writes one header row of x values and, per
 * function, rows for the value, first and second derivative as the function's show flags ask. The
 * refresh button rebuilds the table, and the database connection is closed in onDestroy.
 */
package de.zalnedor.mathematics.graph.professional;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.zalnedor.librarys.SlideOutMenuLayout;
import de.zalnedor.librarys.TableHeaderRow;
import de.zalnedor.librarys.TableHeaderView;
import de.zalnedor.mathematics.library.functionTools.GraphData;
import de.zalnedor.mathematics.library.functionTools.Term;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WertetabelleActivity extends Activity implements View.OnClickListener{

	private SlideOutMenuLayout slideOutMenu;
	private LinearLayout functionsVG, paramVG;
	private TableHeaderView tableView;
	private EditText etStartX, etEndX, etInterval;
	private Button cmdRefresh;
	
	private GraphFunctionHolder holder;
	/**
	 * Parameters in the order their input rows were added to paramVG. generateTable pairs entry p
	 * with child p, so both must stay in step.
	 */
	private ArrayList<Parameter> parameter;
	private DatabaseConnector db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wertetabelle);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		slideOutMenu = (SlideOutMenuLayout) findViewById(R.id.slideOutMenuWertetabelle);
		// Fills the layout with a main and a menu view. Every later lookup goes through
		// getMenuView or getMainView, because the widgets live inside those views.
		slideOutMenu.setContentView(R.layout.wertetabelle_layout, R.layout.slide_out_menu_wertetabelle);
		functionsVG = (LinearLayout) slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuWertetabelleFunctionsGroup);
		tableView = (TableHeaderView) slideOutMenu.getMainView().findViewById(R.id.wertetabelleTableHeader);
		
		etStartX = (EditText) slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuWertetabelleMinX);
		etEndX = (EditText) slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuWertetabelleMaxX);
		etInterval = (EditText) slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuWertetabelleDeltaX);
		
		cmdRefresh = (Button) slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuWertetabelleRefresh);
		cmdRefresh.setOnClickListener(this);
		
		paramVG = (LinearLayout) slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuWertetabelleParameterGroup);
		
		db = new DatabaseConnector(this);
		holder = new GraphFunctionHolder();
		// The holder must be filled before the parameter scan below, which walks its functions.
		GraphFunctionHolder.loadGraphFunctions(db, holder);
		
		parameter = new ArrayList<Parameter>();
		ArrayList<String> params = new ArrayList<String>();
		int l = holder.getSize();
		for (int i = 0; i < l; i++){
			// Folds each function's term parameters into params through Term.matchParameters. The
			// list starts empty, not null.
			params = Term.matchParameters(params, holder.getFunction(i).getTerm().getParameters());
		};
		for (String p:params)
		{
			// Every parameter starts at 1.0, which its input row below shows as "1.0".
			parameter.add(new Parameter(p, 1.d));
		};
		
		holder.setMinimumFunctionsView(functionsVG, this);
		
		// With no parameters at all, the whole parameter group of the menu is hidden.
		if (parameter.size()>0)
		{
			for (Parameter p:parameter)
			{
				View infl = inflater.inflate(R.layout.simple_parameter_layout, null);
				((TextView)infl.findViewById(R.id.simpleParameterLayoutName)).setText(p.getName()+":");
				((EditText)infl.findViewById(R.id.simpleParameterLayoutValue)).setText(String.valueOf(p.getValue()));
				// Rows are added in the order of parameter, so child p of paramVG holds the field
				// for parameter p.
				paramVG.addView(infl);
			}
		}
		else
			slideOutMenu.getMenuView().findViewById(R.id.slideOutMenuWertetabelleParameterViewGroup).setVisibility(View.GONE);
		
		// The first table is built right away from whatever the x fields hold at this point.
		generateTable();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The connector was opened in onCreate and is used only there, so it can be closed here.
		db.close();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes an open menu; only a second press leaves the activity.
		if (slideOutMenu.getIsOpen())
			slideOutMenu.animateClose();
		else
			finish();
	}
	
	public void generateTable(){
		// Old rows are dropped before the input is checked, so after an input error the table
		// stays empty.
		tableView.getTableHeaderRows().clear();
		
		int i = 0;
		int l = holder.getSize();
		double minX, maxX, deltaX, currentX;
		
		// A fresh GraphData per call holds the parameter values and, later, the current x that all
		// terms share.
		GraphData data = new GraphData();
		
		try
		{
			// An empty or non-numeric field, parameters included, or a step of 0 or less throws
			// NumberFormatException here and aborts the whole table.
			minX = Double.valueOf(etStartX.getText().toString());
			maxX = Double.valueOf(etEndX.getText().toString());
			deltaX = Double.valueOf(etInterval.getText().toString());
			// A step that is not positive never reaches maxX, so it counts as wrong input too.
			if (deltaX <= 0)
				throw new NumberFormatException();
			// The parameter fields were added in the order of parameter.
			for (int p = 0; p < parameter.size(); p++)
			{
				EditText value = (EditText) paramVG.getChildAt(p).findViewById(R.id.simpleParameterLayoutValue);
				data.setParameter(parameter.get(p).getName(), Double.valueOf(value.getText().toString()));
			}
		}
		catch (NumberFormatException nfe)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.wertetabelleInputError);
			builder.setPositiveButton(android.R.string.ok, null);
			AlertDialog alert = builder.create();
			alert.show();
			// Nothing more is built; the user corrects the fields and presses refresh.
			return;
		}
		currentX = minX;
		
		// header row with the x values, one column per step
		TableHeaderRow rk = new TableHeaderRow();
		rk.getValues().add("x");
		// Example: minX 0, maxX 1 and deltaX 0.25 give x = 0, 0.25, 0.5, 0.75 and 1, which is five
		// columns after the label. A minX above maxX leaves only the label.
		// DecimalFormat.getInstance formats in the device locale with at most three decimals.
		while (currentX <= maxX)
		{
			rk.getValues().add(DecimalFormat.getInstance().format(currentX));
			currentX += deltaX;
		};
		tableView.getTableHeaderRows().add(rk);
		
		while (i < l)
		{
			GraphFunction f = holder.getFunction(i);
			TableHeaderRow r1 = new TableHeaderRow();
			r1.getValues().add("\u2248"+f.getName()+"(x)");
			TableHeaderRow r2 = new TableHeaderRow();
			r2.getValues().add("\u2248"+f.getName()+"'(x)");
			TableHeaderRow r3 = new TableHeaderRow();
			r3.getValues().add("\u2248"+f.getName()+"''(x)");
			
			// Each function restarts at minX with the same step and bound as the header loop, so
			// its cells line up with the x columns.
			currentX = minX;
			// All terms share one GraphData. setVariable on it moves x for the term and its
			// derivatives before getValue is called.
			f.getTerm().setGraphData(data);
			f.getDerivation().setGraphData(data);
			f.get2ndDerivation().setGraphData(data);
			
			while (currentX <= maxX)
			{
				data.setVariable(currentX);
				double v;
				
				if (f.getShowGraph())
				{
					v = f.getTerm().getValue();
					
					// NaN, for example outside a term's range, becomes an empty cell so later
					// cells keep their column.
					if (Double.isNaN(v))
						r1.getValues().add("");
					else
						r1.getValues().add(DecimalFormat.getInstance().format(v));
				}
				
				if (f.getShowDerivative())
				{
					v = f.getDerivation().getValue();
					
					if (Double.isNaN(v))
						r2.getValues().add("");
					else
						r2.getValues().add(DecimalFormat.getInstance().format(v));
				}
				
				if (f.getShow2ndDerivative())
				{
					v = f.get2ndDerivation().getValue();
					
					if (Double.isNaN(v))
						r3.getValues().add("");
					else
						r3.getValues().add(DecimalFormat.getInstance().format(v));
				}
				
				currentX += deltaX;
			};
			// A row is added only when its flag is set, the same flag under which its cells were
			// filled.
			if (f.getShowGraph())
				tableView.getTableHeaderRows().add(r1);
			if (f.getShowDerivative())
				tableView.getTableHeaderRows().add(r2);
			if (f.getShow2ndDerivative())
				tableView.getTableHeaderRows().add(r3);
			i++;
		};
		
	}

	@Override
	public void onClick(View v) {
		// cmdRefresh is the one view given this listener in onCreate; the check keeps any other
		// view from rebuilding the table.
		if (v == cmdRefresh)
			generateTable();
	}
	
}
