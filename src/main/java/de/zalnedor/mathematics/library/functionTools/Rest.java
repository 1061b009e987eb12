/*
 * Remainder of dividing one term by another, shown as dividend % divisor with both operands
 * vertically centred against each other. The value uses Java's floating-point %, whose sign
 * follows the dividend. Parameters, errors, graph data and definition ranges are combined from, or
 * forwarded to, both operands.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Rest extends Term {

	/**
	 * Both operands are public, non-final fields, so code outside the class can replace them after
	 * construction.
	 */
	public Term divident;
	public Term divisor;
	
	private Definitionsbereich def;
	private Definitionsbereich maxDef;

	public Rest(Term d, Term div) {
		divident = d;
		divisor = div;
	}

	@Override
	public double getValue() {
		// Examples: 7 % 3 = 1, −7 % 3 = −1, 7.5 % 2 = 1.5. A divisor of 0 gives NaN.
		return divident.getValue() % divisor.getValue();
	}

	@Override
	public double measureWidth(Paint p) {
		return divident.measureWidth(p) + p.measureText("%") + divisor.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(divident.measureHeight(p), divisor.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		double term1Height = divident.measureHeight(p);
		double term2Height = divisor.measureHeight(p);
		double term1top = 0;
		double term2top = 0;
		
		double term1Width = divident.measureWidth(p);
		
		// The shorter side is moved down by half the height difference. Equal heights take the
		// else branch and leave both at offset 0.
		if (term1Height > term2Height) {
			term2top = (term1Height-term2Height)/2;
		} else {
			term1top = (term2Height-term1Height)/2;
		}
		
		divident.drawOnCanvas(canvas, p, x, y+term1top);
		
		// The % sign's baseline is centred on the taller side's height and placed in the gap after
		// the dividend's width.
		canvas.drawText("%", (float) (x+term1Width), (float)((measureHeight(p) + p.getTextSize()) / 2 + y), p);
		
		divisor.drawOnCanvas(canvas, p, x+term1Width+p.measureText("%"), y+term2top);
	}

	@Override
	public void setGraphData(GraphData data) {
		divisor.setGraphData(data);
		divident.setGraphData(data);
	}

	@Override
	public ArrayList<String> getParameters() {
		return matchParameters(divisor.getParameters(),divident.getParameters());
	}

	@Override
	public boolean containsError() {
		return divisor.containsError() || divident.containsError();
	}

	@Override
	public Term getDerivation() {
		// TODO Ableitung des Rests
		return new Zahl(0);
	}

	@Override
	public boolean isConstant() {
		return divident.isConstant() && divisor.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich max) {
		maxDef = max;
		divident.setMaxDefinitionsbereich(max);
		divisor.setMaxDefinitionsbereich(max);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich def) {
		this.def = def;
		divident.setDefinitionsbereich(def);
		divisor.setDefinitionsbereich(def);		
	}

	@Override
	public Definitionsbereich getMaxDefinitionsbereich() {
		return maxDef;
	}

	@Override
	public Definitionsbereich getDefinitionsbereich() {
		return def;
	}

	@Override
	public void trim() {
		divident.trim();
		divisor.trim();
	}
}
