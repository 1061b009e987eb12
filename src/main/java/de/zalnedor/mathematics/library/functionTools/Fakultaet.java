/*
 * Factorial term that multiplies the integers from 2 up to its argument's value and draws the
 * argument followed by "!". Parameters, errors, constancy, graph data, domains and trim all pass
 * straight to the single wrapped term.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Fakultaet extends Term {
	
	private Term zahl;

	public Fakultaet(Term zahl) {
		this.zahl = zahl;
	}

	@Override
	public double getValue() {
		// Starting at 1 makes any argument below 2 give 1, including 0, negatives and NaN, where
		// the loop test fails at once; a fractional argument stops at its floor, so 3.5 gives 2*3
		// = 6.
		double erg = 1;
		double z = zahl.getValue();
		// Stops once the product is infinite, which also ends the loop for z beyond the int range.
		for(int i=2;i<=z && !Double.isInfinite(erg);i++) {
			erg = erg * i;
		}
		return erg;
	}

	@Override
	public double measureWidth(Paint p) {
		return zahl.measureWidth(p) + p.measureText("!");
	}

	@Override
	public double measureHeight(Paint p) {
		return zahl.measureHeight(p);
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		// Baseline offset that centres the "!" vertically against the wrapped term's height.
		double top = ((measureHeight(p) + p.getTextSize()) / 2.0);
		zahl.drawOnCanvas(canvas, p, x, y);
		// Subtracting the "!" width from the total width places the sign directly after the
		// argument's own width.
		canvas.drawText("!",(float) (measureWidth(p) + x - p.measureText("!")), (float) (y + top), p);
	}

	@Override
	public void setGraphData(GraphData data) {
		zahl.setGraphData(data);
	}

	@Override
	public ArrayList<String> getParameters() {
		return zahl.getParameters();
	}

	@Override
	public boolean containsError() {
		return zahl.containsError();
	}

	@Override
	public Term getDerivation() {
		return new Zahl(0);
	}

	@Override
	public boolean isConstant() {
		return zahl.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;
		zahl.setMaxDefinitionsbereich(bereich);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;
		zahl.setDefinitionsbereich(bereich);
	}

	@Override
	public Definitionsbereich getMaxDefinitionsbereich() {
		return maxDef;
	}

	@Override
	public Definitionsbereich getDefinitionsbereich() {
		return def;
	}
	
	private Definitionsbereich maxDef;
	private Definitionsbereich def;

	@Override
	public void trim() {
		zahl.trim();
	}

}
