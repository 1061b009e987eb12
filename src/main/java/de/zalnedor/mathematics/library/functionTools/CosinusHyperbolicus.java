package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Hyperbolic cosine node. Unlike the trigonometric nodes, it takes its operand as is, whatever
 * the angle mode.
 */
public class CosinusHyperbolicus extends Term {

	private Definitionsbereich maxDef, def;
	private Term zahl;
	private GraphData data;
	
	public CosinusHyperbolicus(Term z){
		zahl = z;
	}
	
	/**
	 * Call setGraphData before getValue, so the operand has its data.
	 */
	@Override
	public double getValue() {
		// The argument is no angle, so the angle unit does not apply. Example: 0 gives 1. The
		// result is at least 1 for finite input and overflows to Infinity once |x| is above
		// about 710.
		return Math.cosh( zahl.getValue() );
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("cosh") + zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(measureTextHeight(p, "cosh"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		
		// Puts the "cosh" baseline at the operand's vertical middle plus half a text size.
		double txtTop = ( zahl.measureHeight(p) + p.getTextSize() ) / 2d;
		double termL = p.measureText("cosh");

		c.drawText("cosh", (float)xPos, (float)(yPos+txtTop), p);		

		zahl.drawOnCanvas(c, p, xPos+termL, yPos);
	}

	@Override
	public void setGraphData(GraphData d) {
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
		return new Produkt(new SinusHyperbolicus(zahl), zahl.getDerivation());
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
