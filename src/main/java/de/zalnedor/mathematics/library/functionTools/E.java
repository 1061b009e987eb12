/*
 * Leaf term for Euler's number: it evaluates to Math.E, draws a single "e", counts as constant and
 * has derivative zero. It has no children, so setGraphData and trim do nothing and the domain
 * setters only store their argument.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class E extends Term {

	@Override
	public double getValue() {
		return Math.E;
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("e");
	}

	@Override
	public double measureHeight(Paint p) {
		return measureTextHeight(p, "e");
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		// The baseline is moved down by the text size, so y is the top edge of the term's box
		// rather than its baseline.
		canvas.drawText("e", (float)x, (float)(y + p.getTextSize()), p);
	}

	@Override
	public void setGraphData(GraphData data) {
		
	}

	@Override
	public ArrayList<String> getParameters() {
		return new ArrayList<String>();
	}

	@Override
	public boolean containsError() {
		return false;
	}

	@Override
	public Term getDerivation() {
		return new Zahl(0);
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;		
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;		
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
	public void trim() {}

}
