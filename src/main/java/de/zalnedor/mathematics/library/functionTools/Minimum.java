/*
 * Minimum over any number of terms: evaluation keeps the smallest value, but measuring and drawing
 * use only the fixed text "min()". Every argument receives the graph data, the domains and trim;
 * the term is constant only when each argument is, and its derivative is zero.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Minimum extends Term {
	
	public Term[] terme;

	public Minimum(Term...terme) {
		this.terme = terme;
	}

	@Override
	public double getValue() {
		// NaN stands for no value yet, so an empty list yields NaN and a NaN argument restarts the
		// comparison: values 1, NaN, 4 give 4.
		double min = Double.NaN;
		for(Term t : terme)
			if(Double.isNaN(min)) {
				min = t.getValue();
			} else
				if(min > t.getValue())
					min = t.getValue();
		return min;
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("min()");
	}

	@Override
	public double measureHeight(Paint p) {
		return measureTextHeight(p, "min()");
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		canvas.drawText("min()",(float) x,(float) y + p.getTextSize(), p);
	}

	@Override
	public void setGraphData(GraphData data) {
		for(Term t : terme) {
			t.setGraphData(data);
		}
	}

	@Override
	public boolean isConstant() {
		// A single non-constant argument decides the result; an empty list counts as constant.
		for(Term term : terme)
			if(!(term.isConstant()))
				return false;
		return true;
	}

	@Override
	public ArrayList<String> getParameters() {
		return new ArrayList<String>();
	}

	@Override
	public boolean containsError() {
		// Stops at the first argument with an error; no arguments means no error.
		boolean e = false;
		for(Term t : terme)
			if(t.containsError()) {
				e = true;
				break;
			}
		return e;
	}

	@Override
	public Term getDerivation() {
		return new Zahl(0);
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;		
		for(Term t : terme)
			t.setMaxDefinitionsbereich(bereich);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;
		for(Term t : terme)
			t.setDefinitionsbereich(bereich);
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
		for(Term t : terme)
			t.trim();
	}

}
