/*
 * Holds one plotted function: the input text is parsed into a Term that is bound to this
 * function's own GraphData, which carries the x value, the named parameters and the angle unit.
 * The first and second derivatives are built on demand, bound to the same GraphData and cached
 * until the input is parsed again. Each curve kind pairs an "option" flag (offered) with a "show"
 * flag (drawn): turning show on forces the option on, and turning the option off forces show off.
 * The Android rows, colour swatches and checkboxes for this function are stored here too, so list
 * listeners can map a widget back to its function. parseInput must run before getY or the
 * derivative getters, since the term is null until then.
 */
package de.zalnedor.mathematics.graph.professional;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import de.zalnedor.mathematics.library.functionTools.GraphData;
import de.zalnedor.mathematics.library.functionTools.Term;

public class GraphFunction {

  private int type  = 0;

  /**
   * Colours are ARGB ints; 0xFFFF0000 is opaque red and 0xFFFFFFFF opaque white.
   */
  private int color = 0xFFFF0000;
  private Term term;

  private Term derivation;
  private int derivativeColor = 0xFFFFFFFF;
  private boolean showDerivative = false;
  private boolean optionDerivative = false;

  private Term scndDerivation;
  private int scndDerivativeColor = 0xFFFFFFFF;
  /**
   * Unlike the first derivative, the second derivative starts both offered and shown.
   */
  private boolean show2ndDerivative = true;
  private boolean option2ndDerivative = true;

  private boolean optionIntegral = false;

  private boolean showIntegral = false;

  private String name = "f"; //like f,g,h,j,k,...
  private int index = 0; //position in holder ...

  private boolean showGraph = true;

  private View view;
  private View colorView;

  private View derivativeView;
  private View derivativeColorView;

  private View scndDerivativeView;
  private View scndDerivativeColorView;

  private View integralView;
  private View integralColorView;

  private CheckBox mainFunctionVisibility;
  private CheckBox derivativeFunctionVisibility;
  private CheckBox scndDerivativeFunctionVisibility;
  private CheckBox integralFunctionVisibility;

  private ImageButton cmdContextMenu;

  private String input;

  /**
   * Shared by the term and both cached derivatives, so a parameter or angle-unit change reaches
   * all three without re-binding them.
   */
  private GraphData data = new GraphData();

  /**
   * Database row id, matched by GraphFunctionHolder.getFunctionById; it is separate from the list
   * position in index.
   */
  private int functionId;

  private FunctionDrawerView drawView;

  private int integralColor = 0xFFFF0000;

  public void setColor(int col) {
    this.color = col;
  }

  public int getColor() {
    return this.color;
  }

  /**
   * Berechnet den Y Wert zum übergebenen X Wert.
   */
  public double getY(double x) {
    // getValue takes no argument, so x reaches the term only through the shared data, and it must
    // be set first. The value stays in data after the call.
    this.data.setVariable(x);
    return term.getValue();
  }

  /**
   * Parst die Eingabe und verwirft bereits berechnete Ableitungen.
   */
  public void parseInput(String inp) {
    input = inp;
    this.term = Term.parse(inp);
    // Binding must follow parsing, because each parse yields a new Term with no data attached.
    this.term.setGraphData(this.data);

    // Dropping the caches makes the next derivative getter derive from the new term instead of
    // returning curves of the old input.
    derivation = null;
    scndDerivation = null;
  }

  /**
   * Gibt die Ableitungsfunktion zurück.
   */
  public Term getDerivation() {
    if (derivation == null) {
      // Derived once and cached, so repeated calls during drawing reuse the same Term until
      // parseInput clears it.
      derivation = term.getDerivation();
      derivation.setGraphData(data);
    }

    return derivation;
  }

  /**
   * Gibt die zweite Ableitungsfunktion zurück.
   */
  public Term get2ndDerivation() {
    if (scndDerivation == null) {
      // Building the first derivative here also fills its cache, so a later getDerivation returns
      // this same instance.
      if (derivation == null) {
        derivation = this.term.getDerivation();
        derivation.setGraphData(data);
      }
      scndDerivation = derivation.getDerivation();
      scndDerivation.setGraphData(data);
    }

    return scndDerivation;
  }

  public boolean getShowIntegral() {
    return showIntegral;
  }

  public void setShowIntegral(boolean si) {
    showIntegral = si;

    // Showing implies offering; switching show off leaves the option as it is.
    if (showIntegral) {
      optionIntegral = true;
    }
  }

  public void setShowDerivative(boolean dd) {
    this.showDerivative = dd;
    if (dd) {
      this.optionDerivative = true;
    }
  }

  public void setShow2ndDerivative(boolean dd) {
    this.show2ndDerivative = dd;
    if (dd) {
      this.option2ndDerivative = true;
    }
  }

  public void setOptionDerivative(boolean od) {
    this.optionDerivative = od;
    // Withdrawing the option also hides the curve, so show is never true while the option is
    // false.
    if (!od) {
      this.showDerivative = false;
    }
  }

  public void setOption2ndDerivative(boolean od) {
    this.option2ndDerivative = od;
    if (!od) {
      this.show2ndDerivative = false;
    }
  }

  public void setOptionIntegral(boolean oi) {
    this.optionIntegral = oi;
    if (!oi) {
      this.showIntegral = false;
    }
  }

  public boolean getOptionDerivative() {
    return this.optionDerivative;
  }

  public boolean getOption2ndDerivative() {
    return this.option2ndDerivative;
  }

  public boolean getOptionIntegral() {
    return this.optionIntegral;
  }

  public boolean getShowDerivative() {
    return this.showDerivative;
  }

  public boolean getShow2ndDerivative() {
    return this.show2ndDerivative;
  }

  public int getDerivativeColor() {
    return this.derivativeColor;
  }

  public int get2ndDerivativeColor() {
    return this.scndDerivativeColor;
  }

  public void setDerivativeColor(int col) {
    this.derivativeColor = col;
  }

  public void set2ndDerivativeColor(int col) {
    this.scndDerivativeColor = col;
  }

  public void setIntegralColor(int col) {
    this.integralColor = col;
  }

  public int getIntegralColor() {
    return this.integralColor;
  }

  /**
   * Null until parseInput has run.
   */
  public Term getTerm() {
    return this.term;
  }

  public void setView(View v) {
    this.view = v;
  }

  public View getView() {
    return this.view;
  }

  public void setColorView(View view) {
    this.colorView = view;
  }

  public View getColorView() {
    return this.colorView;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public void setDerivativeView(View v) {
    this.derivativeView = v;
  }

  public void set2ndDerivativeView(View v) {
    this.scndDerivativeView = v;
  }

  public View getDerivativeView() {
    return this.derivativeView;
  }

  public View get2ndDerivativeView() {
    return this.scndDerivativeView;
  }

  public void setDerivativeColorView(View view) {
    this.derivativeColorView = view;
  }

  public void set2ndDerivativeColorView(View view) {
    this.scndDerivativeColorView = view;
  }

  public View getDerivativeColorView() {
    return this.derivativeColorView;
  }

  public View get2ndDerivativeColorView() {
    return this.scndDerivativeColorView;
  }

  public void setIntegralView(View v) {
    this.integralView = v;
  }

  public View getIntegralView() {
    return this.integralView;
  }

  public void setIntegralColorView(View view) {
    this.integralColorView = view;
  }

  public View getIntegralColorView() {
    return this.integralColorView;
  }

  public void setParameter(String param, double value) {
    this.data.setParameter(param, value);
  }

  public double getParameter(String param) {
    return this.data.getParameter(param);
  }

  public void setMainFunctionVisibilityCheckbox(CheckBox box) {
    this.mainFunctionVisibility = box;
  }

  public void setShowGraph(boolean sh) {
    this.showGraph = sh;
  }

  public boolean getShowGraph() {
    return this.showGraph;
  }

  public CheckBox getMainFunctionVisibilityCheckBox() {
    return this.mainFunctionVisibility;
  }

  public void setDerivativeFunctionVisibilityCheckBox(CheckBox box) {
    this.derivativeFunctionVisibility = box;
  }

  public void set2ndDerivativeFunctionVisibilityCheckBox(CheckBox box) {
    this.scndDerivativeFunctionVisibility = box;
  }

  public CheckBox getDerivativeFunctionVisibilityCheckBox() {
    return this.derivativeFunctionVisibility;
  }

  public CheckBox get2ndDerivativeFunctionVisibilityCheckBox() {
    return this.scndDerivativeFunctionVisibility;
  }

  public void setIntegralFunctionVisibilityCheckBox(CheckBox box) {
    this.integralFunctionVisibility = box;
  }

  public CheckBox getIntegralFunctionVisibilityCheckBox() {
    return this.integralFunctionVisibility;
  }

  public void setId(int id) {
    functionId = id;
  }

  public int getId() {
    return functionId;
  }

  public void setContextMenuButton(ImageButton btn) {
    cmdContextMenu = btn;
  }

  public ImageButton getContextMenuButton() {
    return cmdContextMenu;
  }

  public void setIndex(int idx) {
    index = idx;
  }

  public int getIndex() {
    return index;
  }

  public String getInput() {
    return input;
  }

  public void setFunctionDrawerView(FunctionDrawerView view) {
    drawView = view;
  }

  public FunctionDrawerView getFunctionDrawerView() {
    return this.drawView;
  }

  public void setWinkelmass(String winkelmass) {
    // Any other string leaves the current unit unchanged, and a null argument throws a
    // NullPointerException at equals.
    if (winkelmass.equals("rad")) {
      data.setWinkelMass(GraphData.WINKEL_RAD);
    } else if (winkelmass.equals("deg")) {
      data.setWinkelMass(GraphData.WINKEL_DEG);
    } else if (winkelmass.equals("ndeg")) {
      data.setWinkelMass(GraphData.WINKEL_NDEG);
    }
  }
}
