/*
 * Absolute value of one operand term, drawn between two vertical bars. Graph data, domains and
 * trim are all passed down to the operand.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Betrag extends Term{

	private Definitionsbereich maxDef, def;
	private Term zahl;
	
	public Betrag(Term z){
		zahl = z;
	}
	
	@Override
	public double getValue() {
		return Math.abs(zahl.getValue());
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("|") + zahl.measureWidth(p) + p.measureText("|");
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(measureTextHeight(p, "|"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		
		double txtTop = ( measureHeight(p) + p.getTextSize() ) / 2d;
		double klammer = p.measureText("|");
		
		c.drawText("|", (float)xPos, (float)(yPos+txtTop), p);
		
		zahl.drawOnCanvas(c, p, xPos+klammer, yPos);
		
		// The closing bar starts one bar width before the total width, right after the operand.
		c.drawText("|", (float)(xPos-klammer+measureWidth(p)), (float)(yPos+txtTop), p);		
		
	}

	@Override
	public void setGraphData(GraphData d) {
		zahl.setGraphData(d);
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
		// √(u²) equals |u| for every real u, so the derivative is built from the root and power
		// rules rather than from a rule of its own.
		return new Wurzel(new Potenz(zahl, new Zahl(2))).getDerivation();
	}

	@Override
	public boolean isConstant() {
		return zahl.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich d) {
		maxDef = d;
		zahl.setMaxDefinitionsbereich(d);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich d) {
		def = d;
		zahl.setDefinitionsbereich(d);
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
		
		// The bars already group the operand, so a bracket node directly inside them is replaced
		// by its content before trimming.
		if(zahl instanceof Klammer)
			zahl = ((Klammer)zahl).getTherm();
		
		zahl.trim();
	}

}
