/*
 * Rounds a term to a number of decimal places given by a second term, which the one-argument
 * constructor sets to the number zero. The word round is drawn before the value term. Parameters,
 * errors, constancy and graph data combine both terms.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Runden extends Term {

	private Term zahl;
	private Term stellen;
	
	private Definitionsbereich maxDef;
	private Definitionsbereich def;
	
	public Runden(Term z) {
		zahl = z;
		stellen = new Zahl(0);
	}
	
	public Runden(Term z, Term s) {
		zahl = z;
		stellen = s;
	}
	
	@Override
	public double getValue() {
		// The place count is floored first, so 2.7 acts as 2.
		double st = Math.floor(stellen.getValue());
		// Scales, rounds half up with Math.round, then scales back. With 2 places, 3.14159 becomes
		// 314.159, then 314, then 3.14; with −1 places, 1234 becomes 123.4, 123, then 1230.
		// Math.round yields a long, so very large scaled values are clamped and NaN becomes 0.
		return Math.round(zahl.getValue() * Math.pow(10, st)) / Math.pow(10, st);
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("round") + zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(Term.measureTextHeight(p,"round"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		double txtTop = (zahl.measureHeight(p) + p.getTextSize()) / 2;
		
		double termL = p.measureText("round");
		
		
		// round
		canvas.drawText("round", (float) x, (float) (y + txtTop), p);
		
		// zahl
		zahl.drawOnCanvas(canvas, p, x + termL, y);
	}

	@Override
	public void setGraphData(GraphData data) {
		zahl.setGraphData(data);
		stellen.setGraphData(data);
	}

	@Override
	public ArrayList<String> getParameters() {
		return matchParameters(zahl.getParameters(),stellen.getParameters());
	}

	@Override
	public boolean containsError() {
		return zahl.containsError() || stellen.containsError();
	}

	@Override
	public Term getDerivation() {
		// TODO Ableitung von Round
		return new Zahl(0);
	}

	@Override
	public boolean isConstant() {
		return zahl.isConstant() && stellen.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich max) {
		maxDef = max;
		zahl.setMaxDefinitionsbereich(max);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich def) {
		this.def = def;
		zahl.setDefinitionsbereich(def);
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
		zahl.trim();
		stellen.trim();
	}
}
