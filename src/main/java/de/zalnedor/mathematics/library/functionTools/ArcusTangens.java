/*
 * Arc tangent of an operand term, returned in the angle unit chosen in the shared GraphData and
 * drawn as "arctan" followed by the operand. Unlike arccos and arcsin, it is defined for every
 * real operand. setGraphData must come before getValue, which reads the unit from the stored data.
 * The domain setters keep their range and pass it to the operand.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ArcusTangens extends Term{

	private Term zahl;
	private GraphData data;
	private Definitionsbereich def, maxDef;
	
	public ArcusTangens(Term zahl){
		this.zahl = zahl;
	}
	
	public double getValue() {
		double faktor = 1.d;
		
		// The radian result is converted by 180/π or 200/π, depending on getWinkelMass. Other
		// values keep Math.atan's result unchanged.
		if (data.getWinkelMass() == GraphData.WINKEL_DEG)
			faktor = 180.d/Math.PI;
		else if (data.getWinkelMass() == GraphData.WINKEL_NDEG)
			faktor = 200.d/Math.PI;
		
		// Example: operand 1 gives π/4, which is 45 in degrees and 50 with WINKEL_NDEG. Large
		// operands approach ±π/2 in radians, which is ±90 in degrees.
		return Math.atan(zahl.getValue())*faktor;
	}

	public double measureWidth(Paint p) {
		
		return p.measureText("arctan")+zahl.measureWidth(p);
	}

	public double measureHeight(Paint p) {
		
		return Math.max(Term.measureTextHeight(p, "arctan"), zahl.measureHeight(p));
	}

	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		
		// The text baseline is half the operand height plus half the text size below y, which
		// keeps the name centred on the operand.
		double txtTop = (zahl.measureHeight(p) + p.getTextSize())/2.d;
		double termL = p.measureText("arctan");
		
		canvas.drawText("arctan", (float)x, (float)(y+txtTop), p);
		
		zahl.drawOnCanvas(canvas, p, x+termL, y);
		
	}

	public void setGraphData(GraphData data) {
		zahl.setGraphData(data);
		// Held for the angle-unit check in getValue.
		this.data = data;
	}

	public ArrayList<String> getParameters() {
		
		return zahl.getParameters();
	}

	public boolean containsError() {
		
		return zahl.containsError();
	}

	public Term getDerivation() {
		
		// Chain rule: 1/(1+u²)·u', in the angle unit. At u = 1 the factor is 1/2.
		return new Produkt(new Division(new Zahl(1.d), new Summe(new Zahl(1.d), new Potenz(zahl, new Zahl(2.d)))), new Produkt(zahl.getDerivation(), winkelFaktor()));
	}

	public boolean isConstant() {
		
		return zahl.isConstant();
	}

	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;
		zahl.setMaxDefinitionsbereich(bereich);
	}

	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;
		zahl.setDefinitionsbereich(bereich);
	}

	public Definitionsbereich getMaxDefinitionsbereich() {
		return maxDef;
	}

	public Definitionsbereich getDefinitionsbereich() {
		return def;
	}

	public void trim() {

		zahl.trim();
	}

	
}
