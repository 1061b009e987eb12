/*
 * Arc sine of an operand term, returned in the angle unit chosen in the shared GraphData and drawn
 * as "arcsin" followed by the operand. setGraphData must run before getValue, because getValue
 * reads the unit from the stored data. The derivative is a new term tree built from the operand
 * and its derivative. The domain setters keep their range and hand it to the operand.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class ArcusSinus extends Term{

	private Term zahl;
	private GraphData data;
	private Definitionsbereich def, maxDef;
	
	public ArcusSinus(Term zahl){
		this.zahl = zahl;
	}
	
	public double getValue() {
		double faktor = 1.d;
		
		// The radian result is converted by 180/π or 200/π, depending on getWinkelMass. Other
		// values keep Math.asin's result unchanged.
		if (data.getWinkelMass() == GraphData.WINKEL_DEG)
			faktor = 180.d/Math.PI;
		else if (data.getWinkelMass() == GraphData.WINKEL_NDEG)
			faktor = 200.d/Math.PI;
		
		// Example: operand 0.5 gives π/6, which is 30 in degrees and about 33.33 with WINKEL_NDEG.
		// Operands outside −1..1 give NaN.
		return Math.asin(zahl.getValue())*faktor;
	}

	public double measureWidth(Paint p) {
		
		return p.measureText("arcsin")+zahl.measureWidth(p);
	}

	public double measureHeight(Paint p) {
		
		return Math.max(Term.measureTextHeight(p, "arcsin"), zahl.measureHeight(p));
	}

	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		
		// The baseline lies at half the operand's height plus half the text size below y, so the
		// name is centred beside the operand.
		double txtTop = (zahl.measureHeight(p) + p.getTextSize())/2.d;
		double termL = p.measureText("arcsin");
		
		canvas.drawText("arcsin", (float)x, (float)(y+txtTop), p);
		
		zahl.drawOnCanvas(canvas, p, x+termL, y);
		
	}

	public void setGraphData(GraphData data) {
		zahl.setGraphData(data);
		// Stored so that getValue can look up the angle unit.
		this.data = data;
	}

	public ArrayList<String> getParameters() {
		
		return zahl.getParameters();
	}

	public boolean containsError() {
		
		return zahl.containsError();
	}

	public Term getDerivation() {
		
		// Chain rule: 1/√(1−u²)·u', in the angle unit. At u = 0.6 the factor is 1/0.8, which is
		// 1.25.
		return new Produkt(new Division(new Zahl(1.d), new Wurzel(new Differenz(new Zahl(1.d), new Potenz(zahl, new Zahl(2.d))))), new Produkt(zahl.getDerivation(), winkelFaktor()));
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
