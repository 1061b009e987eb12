/*
 * Rounds a term up to a number of decimal places given by a second term, which defaults to zero,
 * and draws only the first term between ceiling brackets. Graph data and parameters come from both
 * terms, and trim removes a bracket node directly inside the ceiling.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Aufrunden extends Term {

	private Definitionsbereich maxDef, def;
	private Term zahl, stellen;
	
	public Aufrunden(Term z){
		zahl = z;
		stellen = new Zahl(0);
	}
	
	public Aufrunden(Term z, Term s){
		zahl = z;
		stellen = s;
	}
	
	public double getValue(){
		// The place count is floored first, so 1.7 places acts as 1. Example: 2.341 with 2 places
		// gives ceil(234.1) = 235, then 2.35. With the same places, −2.341 gives −2.34, as ceiling
		// moves toward positive infinity. With −1 places, 2341 rounds up to 2350.
		double st = Math.floor(stellen.getValue());
		return Math.ceil(zahl.getValue() * Math.pow(10,st)) / Math.pow(10,st);
	}
	
	public double measureWidth(Paint p) {
		return p.measureText("⌈⌉") + zahl.measureWidth(p);
	}

	public double measureHeight(Paint p) {
		return Math.max(measureTextHeight(p, "⌉"), zahl.measureHeight(p));
	}

	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		double txtTop = ( zahl.measureHeight(p) + p.getTextSize() ) / 2d;
		double termL = p.measureText("⌈");
		double termW = zahl.measureWidth(p);
		
		c.drawText("⌈", (float)xPos, (float)(yPos+txtTop), p);		

		zahl.drawOnCanvas(c, p, xPos+termL, yPos);
		
		c.drawText("⌉", (float)(xPos+termL+termW), (float)(yPos+txtTop), p);
	}

	public void setGraphData(GraphData g) {
		zahl.setGraphData(g);
		stellen.setGraphData(g);
	}

	public ArrayList<String> getParameters() {
		return matchParameters(zahl.getParameters(), stellen.getParameters());
	}

	public boolean containsError() {
		return zahl.containsError() || stellen.containsError();
	}

	/**
	 * Ceiling is constant between its steps, so the derivative is taken as 0.
	 */
	public Term getDerivation() {
		return new Zahl(0);
	}

	public boolean isConstant() {
		return zahl.isConstant();
	}

	public void setMaxDefinitionsbereich(Definitionsbereich d) {
		maxDef = d;
		zahl.setMaxDefinitionsbereich(d);
	}

	public void setDefinitionsbereich(Definitionsbereich d) {
		def = d;
		zahl.setDefinitionsbereich(d);
	}

	public Definitionsbereich getMaxDefinitionsbereich() {
		return maxDef;
	}

	public Definitionsbereich getDefinitionsbereich() {
		return def;
	}

	public void trim() {
		
		if(zahl instanceof Klammer)
			zahl = ((Klammer)zahl).getTherm();
		
		stellen.trim();
		zahl.trim();
	}

}
