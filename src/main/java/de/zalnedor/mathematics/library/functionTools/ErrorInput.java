/*
 * Leaf term that keeps a raw input string and draws it unchanged; it evaluates to 0 and reports
 * containsError as true, which enclosing terms pass upward through their own containsError. It has
 * no parameters, derivative zero and no children to configure or trim.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ErrorInput extends Term {
	
	public ErrorInput(String value) {
		this.value = value;		
	}

	@Override
	public double getValue() {
		return 0;
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText(value);
	}

	@Override
	public double measureHeight(Paint p) {
		// Height is the plain text size, not the measured glyph height the other leaf terms use.
		return p.getTextSize();
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {		
		canvas.drawText(value, (float)x, (float)(y + p.getTextSize()), p);
	}

	@Override
	public void setGraphData(GraphData data) {}

	@Override
	public ArrayList<String> getParameters() {
		return new ArrayList<String>();
	}

	@Override
	public boolean containsError() {
		return true;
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
	private       String value;
	
	@Override
	public void trim() {}

}
