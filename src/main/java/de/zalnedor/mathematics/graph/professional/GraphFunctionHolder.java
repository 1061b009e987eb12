/*
 * Keeps the ordered list of GraphFunctions for one session and forwards per-position view
 * accessors to them, where pos is the list index. Parameter and angle-unit changes are applied to
 * every function, since each one evaluates against its own GraphData. loadGraphFunctions fills the
 * holder from the database's active session, creating that session if none exists.
 * setMinimumFunctionsView then builds three slide-out rows per function (main curve, first and
 * second derivative) and wires their checkboxes to the matching show flags. The list must
 * therefore be loaded before the rows are built.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GraphFunctionHolder {

  private ArrayList<GraphFunction> functions = new ArrayList<>();
  private GraphFunctionHolder me;
  private Session session;

  private GraphFunction currentSlectedFunction;

  public GraphFunctionHolder() {
    me = this;
  }

  public void addGraphFunction(GraphFunction fkt) {
    functions.add(fkt);
  }

  /**
   * pos is a list index, not the function's stored index or id, and an out-of-range value throws
   * IndexOutOfBoundsException.
   */
  public GraphFunction getFunction(int pos) {
    return functions.get(pos);
  }

  public int getSize() {
    return this.functions.size();
  }

  public void setView(View v, int pos) {
    functions.get(pos).setView(v);
  }

  public View getView(int pos) {
    return functions.get(pos).getView();
  }

  public void setColorView(View v, int pos) {
    functions.get(pos).setColorView(v);
  }

  public View getColorView(int pos) {
    return functions.get(pos).getColorView();
  }

  public void setDerivativeView(View v, int pos) {
    functions.get(pos).setDerivativeView(v);
  }

  public void set2ndDerivativeView(View v, int pos) {
    functions.get(pos).set2ndDerivativeView(v);
  }

  public View getDerivativeView(int pos) {
    return functions.get(pos).getDerivativeView();
  }

  public View get2ndDerivativeView(int pos) {
    return functions.get(pos).get2ndDerivativeView();
  }

  public void setDerivativeColorView(View v, int pos) {
    functions.get(pos).setDerivativeColorView(v);
  }

  public void set2ndDerivativeColorView(View v, int pos) {
    functions.get(pos).set2ndDerivativeColorView(v);
  }

  public View getDerivativeColorView(int pos) {
    return functions.get(pos).getDerivativeColorView();
  }

  public View get2ndDerivativeColorView(int pos) {
    return functions.get(pos).get2ndDerivativeColorView();
  }

  public void setIntegralView(View v, int pos) {
    functions.get(pos).setIntegralView(v);
  }

  public View getIntegralView(int pos) {
    return functions.get(pos).getIntegralView();
  }

  public void setIntegralColorView(View v, int pos) {
    functions.get(pos).setIntegralColorView(v);
  }

  public View getIntegralColorView(int pos) {
    return functions.get(pos).getIntegralColorView();
  }

  /**
   * Sent to each function in turn because parameters live in each function's own GraphData, not in
   * a shared one.
   */
  public void setParameter(String param, double val) {
    for (GraphFunction item : functions) {
      item.setParameter(param, val);
    }
  }

  public void setMainFunctionVisibilityCheckBox(CheckBox box, int pos) {
    functions.get(pos).setMainFunctionVisibilityCheckbox(box);
  }

  public CheckBox getMainFunctionVisibilityCheckBox(int i) {
    return functions.get(i).getMainFunctionVisibilityCheckBox();
  }

  public void clear() {
    functions.clear();
  }

  /**
   * Removal compares by equals, which GraphFunction does not override, so only that exact
   * instance is removed.
   */
  public void remove(GraphFunction fkt) {
    functions.remove(fkt);
  }

  /**
   * Returns the first unused name from f, g, h, j … z in that order (i is not in the list). For
   * example, with f and h taken the result is "g". Names outside the list are ignored, and when
   * all 20 are taken the result is "0".
   */
  public String getFreeFunctionName() {
    ArrayList<String> functionNames = new ArrayList<String>();
    functionNames.add("f");
    functionNames.add("g");
    functionNames.add("h");
    functionNames.add("j");
    functionNames.add("k");
    functionNames.add("l");
    functionNames.add("m");
    functionNames.add("n");
    functionNames.add("o");
    functionNames.add("p");
    functionNames.add("q");
    functionNames.add("r");
    functionNames.add("s");
    functionNames.add("t");
    functionNames.add("u");
    functionNames.add("v");
    functionNames.add("w");
    functionNames.add("x");
    functionNames.add("y");
    functionNames.add("z");

    ArrayList<String> removeItems = new ArrayList<String>();

    for (GraphFunction func : functions) {
      for (String s : functionNames) {
        if (func.getName().equals(s)) {
          removeItems.add(s);
        }
      }
    }

    // removeAll drops every occurrence, so two functions both named f leave no trace of f.
    functionNames.removeAll(removeItems);

    return functionNames.size() > 0 ? functionNames.get(0) : "0";
  }

  /**
   * Linear scan returning the first function with that id, or null when none matches.
   */
  public GraphFunction getFunctionById(int id) {
    GraphFunction graph = null;

    for (GraphFunction i : functions) {
      if (i.getId() == id) {
        graph = i;
        break;
      }
    }

    return graph;
  }

  public Session getSession() {
    return session;
  }

  public void setSession(Session session) {
    this.session = session;
  }

  /**
   * Appends three rows per function to parent in list order: main, first derivative, then second
   * derivative. In each row the colour swatch is hidden, and the context-menu button is stored on
   * the function but hidden. Existing children of parent are not removed.
   */
  public void setMinimumFunctionsView(LinearLayout parent, Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    int l = getSize();
    for (int i = 0; i < l; i++) {
      this.setView(inflater.inflate(R.layout.slide_out_menu_function_item, null), i);
      parent.addView(getView(i));

      ImageButton cmdContextMenu = (ImageButton) getView(i).findViewById(R.id.functionItemShowContextMenu);
      getFunction(i).setContextMenuButton(cmdContextMenu);
      getView(i).findViewById(R.id.functionDrawerColor).setVisibility(View.GONE);//color view is hidden
      cmdContextMenu.setVisibility(View.GONE);

      CheckBox visibleCheckBox = (CheckBox) getView(i).findViewById(R.id.functionItemShowFunctionCheckBox);
      getFunction(i).setMainFunctionVisibilityCheckbox(visibleCheckBox);
      // The listener finds its function by comparing the checkbox instance rather than capturing
      // i, scanning the list as it is when the box changes.
      visibleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          int l = functions.size();
          for (int i = 0; i < l; i++) {
            if (functions.get(i).getMainFunctionVisibilityCheckBox() != null && functions.get(i).getMainFunctionVisibilityCheckBox() == buttonView) {
              functions.get(i).setShowGraph(isChecked);
              break;
            }
          }
        }
      });

      // Called after the listener is attached, so checking the box also runs setShowGraph(true),
      // which matches the flag already set. A false flag leaves the box as the layout defines it.
      if (this.getFunction(i).getShowGraph()) {
        visibleCheckBox.setChecked(true);
      }

      //Now the function drawing...
      FunctionDrawerView drawView = (FunctionDrawerView) this.getView(i).findViewById(R.id.functionDrawerView);
      drawView.setFunction(this.getFunction(i));
      this.getFunction(i).setFunctionDrawerView(drawView);

      //Create first derivative
      this.setDerivativeView(inflater.inflate(R.layout.slide_out_menu_function_derivative_item, null), i);
      parent.addView(getDerivativeView(i));

      FunctionDrawerView drawDerivativeView = (FunctionDrawerView) this.getDerivativeView(i).findViewById(R.id.functionDrawerView);
      drawDerivativeView.setFunction(this.getFunction(i));
      // Both derivative rows use the same layout; only this type tells the drawer which curve to
      // draw.
      drawDerivativeView.setFunctionType(FunctionDrawerView.FUNCTION_TYPE_DERIVATIVE); //set the function to derivative
      this.getDerivativeView(i).findViewById(R.id.functionDrawerColor).setVisibility(View.GONE);//color view is hidden

      CheckBox derivativeCheckBox = (CheckBox) this.getDerivativeView(i).findViewById(R.id.functionItemSubFunctionVisibilityCheckBox);
      this.getFunction(i).setDerivativeFunctionVisibilityCheckBox(derivativeCheckBox);
      derivativeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          int l = functions.size();
          for (int i = 0; i < l; i++) {
            if (functions.get(i).getDerivativeFunctionVisibilityCheckBox() != null && functions.get(i).getDerivativeFunctionVisibilityCheckBox() == buttonView) {
              functions.get(i).setShowDerivative(isChecked);
              break;
            }
          }
        }
      });

      // Checking here fires the listener, and setShowDerivative(true) keeps the option on, which
      // the show flag already implies.
      if (this.getFunction(i).getShowDerivative()) {
        derivativeCheckBox.setChecked(true);
      }

      //Create now the 2nd derivative
      this.set2ndDerivativeView(inflater.inflate(R.layout.slide_out_menu_function_derivative_item, null), i);
      parent.addView(this.get2ndDerivativeView(i));

      FunctionDrawerView draw2ndDerivativeView = (FunctionDrawerView) this.get2ndDerivativeView(i).findViewById(R.id.functionDrawerView);
      draw2ndDerivativeView.setFunction(this.getFunction(i));
      draw2ndDerivativeView.setFunctionType(FunctionDrawerView.FUNCTION_TYPE_SECOND_DERIVATIVE); //set the function to 2nd derivative
      this.get2ndDerivativeView(i).findViewById(R.id.functionDrawerColor).setVisibility(View.GONE);//color view is hidden

      CheckBox scndDerivativeCheckBox = (CheckBox) get2ndDerivativeView(i).findViewById(R.id.functionItemSubFunctionVisibilityCheckBox);
      this.getFunction(i).set2ndDerivativeFunctionVisibilityCheckBox(scndDerivativeCheckBox);
      scndDerivativeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          int l = functions.size();
          for (int i = 0; i < l; i++) {
            if (functions.get(i).get2ndDerivativeFunctionVisibilityCheckBox() != null && functions.get(i).get2ndDerivativeFunctionVisibilityCheckBox() == buttonView) {
              functions.get(i).setShow2ndDerivative(isChecked);
              break;
            }
          }
        }
      });

      if (this.getFunction(i).getShow2ndDerivative()) {
        scndDerivativeCheckBox.setChecked(true);
      }
    }
  }

  /**
   * Clears the holder first, so functions from an earlier load do not pile up.
   */
  public static void loadGraphFunctions(DatabaseConnector db, GraphFunctionHolder holder) {
    if (holder == null) {
      holder = new GraphFunctionHolder();
    }
    holder.clear();

    Session session = null;
    // Takes a single active session; if several rows are active, whichever the query returns first
    // is used.
    Cursor sessionRes = db.getReadableDatabase().rawQuery("select id, name, active, creationDate, lastModified from sessions where active = 1 limit 1", new String[]{});
    if (sessionRes.moveToNext()) {
      session = new Session(sessionRes.getInt(0), sessionRes.getString(1));
      session.setActive(true);
      session.setCreationDate(sessionRes.getLong(3));
      session.setLastModified(sessionRes.getLong(4));
    }
    sessionRes.close();

    if (session != null) {
      // Column positions below follow this select list, for example 5 = colorGraph, 7 =
      // showOptionIntegral and 6 = showIntegral.
      Cursor functionRes = db.getReadableDatabase().rawQuery("select f.id, f.functionName, f.functionIndex, f.term, f.showGraph, f.colorGraph, f.showIntegral, f.showOptionIntegral, f.colorIntegral, f.showDerivative, f.showOptionDerivative, f.colorDerivative, f.showScndDerivative, f.showOptionScndDerivative, f.colorScndDerivative from functions AS f where f.sessionId = ?", new String[]{String.valueOf(session.getId())});
      while (functionRes.moveToNext()) {
        GraphFunction graph = new GraphFunction();

        graph.setId(functionRes.getInt(0));

        graph.parseInput(functionRes.getString(3));
        // parseInput has just set the term, so getTerm is not null here.
        graph.getTerm().trim();
        graph.setColor(functionRes.getInt(5));

        graph.setName(functionRes.getString(1));
        graph.setIndex(functionRes.getInt(2));

        // A missing or empty stored name is replaced by the first letter not used by the functions
        // added so far in this loop.
        if (graph.getName() == null || graph.getName().length() == 0) {
          graph.setName(holder.getFreeFunctionName());
        }

        if (functionRes.getInt(4) == 0) {
          graph.setShowGraph(false);
        } else {
          graph.setShowGraph(true);
        }

        graph.setIntegralColor(functionRes.getInt(8));
        // The option is applied before show on purpose. With a stored option 0 and show 1,
        // setOptionIntegral(false) and then setShowIntegral(true) leave both true. The reverse
        // order would end with both false.
        if (functionRes.getInt(7) == 0) {
          graph.setOptionIntegral(false);
        } else {
          graph.setOptionIntegral(true);
        }
        if (functionRes.getInt(6) == 0) {
          graph.setShowIntegral(false);
        } else {
          graph.setShowIntegral(true);
        }

        graph.setDerivativeColor(functionRes.getInt(11));
        // The same option-then-show order as the integral, so a stored show 1 always wins over a
        // stored option 0.
        if (functionRes.getInt(10) == 0) {
          graph.setOptionDerivative(false);
        } else {
          graph.setOptionDerivative(true);
        }
        if (functionRes.getInt(9) == 0) {
          graph.setShowDerivative(false);
        } else {
          graph.setShowDerivative(true);
        }

        graph.set2ndDerivativeColor(functionRes.getInt(14));
        if (functionRes.getInt(13) == 0) {
          graph.setOption2ndDerivative(false);
        } else {
          graph.setOption2ndDerivative(true);
        }
        if (functionRes.getInt(12) == 0) {
          graph.setShow2ndDerivative(false);
        } else {
          graph.setShow2ndDerivative(true);
        }

        holder.addGraphFunction(graph);
      }
      // The session is attached only after all rows have been read.
      holder.setSession(session);
      functionRes.close();
    } else {
      // With no active session, a new active one is inserted with the current time as both
      // creation and modification time and read back. The holder stays empty after the clear
      // above.
      db.getWritableDatabase().execSQL("insert into sessions (active, creationDate, lastModified) values (1,?,?)", new Long[]{System.currentTimeMillis(), System.currentTimeMillis()});
      Cursor sessionResC = db.getReadableDatabase().rawQuery("select id, name, active, creationDate, lastModified from sessions where active = 1 limit 1", new String[]{});
      if (sessionResC.moveToNext()) {
        session = new Session(sessionResC.getInt(0), sessionResC.getString(1));
        session.setActive(true);
        session.setCreationDate(sessionResC.getLong(3));
        session.setLastModified(sessionResC.getLong(4));
      }
      sessionResC.close();
      holder.setSession(session);
    }
  }

  /**
   * Sets the angle unit for all functions.
   *
   * @param winkelmass angle unit ("rad", "deg" or "ndeg")
   */
  public void setWinkelmass(String winkelmass) {
    // Applied to every function, because the angle unit is kept in each function's own GraphData.
    for (GraphFunction f : functions) {
      f.setWinkelmass(winkelmass);
    }
  }
}
