package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ArcustangensHyperbolicus extends Term {

	private Definitionsbereich maxDef, def;
	private Term zahl;
	private GraphData data;
	
	public ArcustangensHyperbolicus(Term z){
		zahl = z;
	}
	
	/**
	 * Call setGraphData before getValue, so the operand has its data.
	 */
	@Override
	public double getValue() {
		// artanh(x) = ½·ln((1+x)/(1−x)); x is no angle, so the angle unit does not apply. Inputs
		// of exactly ±1 give ±Infinity, and inputs beyond that take the log of a negative number
		// and give NaN.
		return 0.5d * Math.log( (1 + zahl.getValue()) / (1 - zahl.getValue()) );
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("arctanh") + zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(measureTextHeight(p, "arctanh"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		
		// Puts the label's baseline at the operand's vertical middle plus half a text size, so the
		// label lines up with the operand's centre.
		double txtTop = ( zahl.measureHeight(p) + p.getTextSize() ) / 2d;
		double termL = p.measureText("arctanh");

		c.drawText("arctanh", (float)xPos, (float)(yPos+txtTop), p);		

		zahl.drawOnCanvas(c, p, xPos+termL, yPos);
	}

	@Override
	public void setGraphData(GraphData d) {
		// Forwards the data to the operand and keeps it.
		zahl.setGraphData(d);
		data = d;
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
		// d/dx artanh(u) = u' / (1 - u^2)
		return new Produkt(new Division(new Zahl(1), new Differenz(new Zahl(1), new Potenz(zahl, new Zahl(2)))), zahl.getDerivation());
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
		zahl.trim();	
	}

}
