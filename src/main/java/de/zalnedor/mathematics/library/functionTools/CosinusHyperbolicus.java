package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Hyperbolic cosine node. It scales its operand by the same angle-mode divisor as the
 * trigonometric nodes.
 */
public class CosinusHyperbolicus extends Term {

	private Definitionsbereich maxDef, def;
	private Term zahl;
	private GraphData data;
	
	public CosinusHyperbolicus(Term z){
		zahl = z;
	}
	
	/**
	 * Call setGraphData before getValue, because data is read here without a null check.
	 */
	@Override
	public double getValue() {
		double faktor = 1;
		// 2344: degrees, 4233: gradians
		if(data.getWinkelMass() == 2344){
			faktor = 57.29577951308232;
		}
		else if(data.getWinkelMass() == 4233){
			faktor = 63.66197723675813;
		}
		
		// Example: in radian mode, 0 gives 1. The result is at least 1 for finite input and
		// overflows to Infinity once the scaled |x| is above about 710.
		return Math.cosh( zahl.getValue() / faktor );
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
