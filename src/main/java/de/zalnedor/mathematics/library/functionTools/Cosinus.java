/*
 * Cosine of one operand term. setGraphData stores the graph data and passes it down, and getValue
 * reads the angle unit from it. So setGraphData must run before the first evaluation, or data is
 * still null. Drawing puts "cos" before the operand and centres the text vertically on it.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Cosinus extends Term{

	private Definitionsbereich maxDef, def;
	private Term zahl;
	private GraphData data;
	
	public Cosinus(Term z){
		zahl = z;
	}
	
	@Override
	public double getValue() {
		// The operand is divided by the number of angle units per radian. With no matching unit
		// the factor stays 1 and the value is taken as radians.
		double faktor = 1;
		if(data.getWinkelMass() == GraphData.WINKEL_DEG){
			// This is 180/π units per radian, so 90 becomes π/2. Math.cos then returns about 6e-17
			// rather than exactly 0.
			faktor = 57.29577951308232;
		}
		else if(data.getWinkelMass() == GraphData.WINKEL_NDEG){
			// This is 200/π units per radian, so 100 becomes π/2, a right angle.
			faktor = 63.66197723675813;
		}
		
		return Math.cos(zahl.getValue() / faktor);
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("cos") + zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(measureTextHeight(p, "cos"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		
		double txtTop = ( zahl.measureHeight(p) + p.getTextSize() ) / 2d;
		double termL = p.measureText("cos");
		
		c.drawText("cos", (float)xPos, (float)(yPos+txtTop), p);		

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
		return zahl.containsError() ;
	}

	@Override
	public Term getDerivation() {
		// Chain rule: d/dx cos(u) = −sin(u)·u', with u' turned from the angle unit into radians.
		return new Produkt(new Negativ(new Sinus(zahl)), new Division(zahl.getDerivation(), winkelFaktor()));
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
