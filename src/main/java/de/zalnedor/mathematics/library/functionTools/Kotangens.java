/*
 * Cotangent term: it scales its argument by the angle unit held in the shared GraphData and
 * returns 1 / tan of it, drawing "cot" before the argument. setGraphData keeps the data for itself
 * and passes it down, and it must run before getValue. The derivative is built as the product of
 * -1/sin² of the argument and the argument's derivative divided by winkelFaktor().
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Kotangens extends Term {
	
	private Term zahl;
	private GraphData data;

	public Kotangens(Term zahl) {
		this.zahl = zahl;
	}

	@Override
	public double getValue() {
		// The factor stays 1 for WINKEL_RAD and any unknown unit; for WINKEL_DEG it is about
		// 57.2958, so an argument of 45 becomes about 0.7854 radians, tan is about 1 and the
		// result about 1.
		double faktor = 1.0;
		if(data.getWinkelMass() == GraphData.WINKEL_DEG)
        	faktor = 57.295779513082320876798154814105;
        else if(data.getWinkelMass() == GraphData.WINKEL_NDEG)
        	faktor = 63.661977236758134307553505349006;
		return (1.0 / Math.tan(zahl.getValue() / faktor));
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("cot") + zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(measureTextHeight(p, "cot"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		double txtTop = ((zahl.measureHeight(p) + p.getTextSize()) / 2.0);
		double termL = p.measureText("cot");
		canvas.drawText("cot",(float) x,(float) (y + txtTop), p);
		zahl.drawOnCanvas(canvas, p, x + termL, y);
	}

	@Override
	public void setGraphData(GraphData data) {
		zahl.setGraphData(data);
		this.data = data;
	}

	@Override
	public ArrayList<String> getParameters() {
		return zahl.getParameters();
	}

	@Override
	public boolean isConstant() {
		return zahl.isConstant();
	}

	@Override
	public boolean containsError() {
		return zahl.containsError();
	}

	@Override
	public Term getDerivation() {
		return new Produkt(new Negativ(new Division(new Zahl(1), 
				   new Potenz(new Sinus(zahl), new Zahl(2)))), new Division(zahl.getDerivation(), winkelFaktor()));
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;
		zahl.setMaxDefinitionsbereich(bereich);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;
		zahl.setDefinitionsbereich(bereich);
	}

	@Override
	public Definitionsbereich getMaxDefinitionsbereich() {
		return maxDef;
	}

	@Override
	public Definitionsbereich getDefinitionsbereich() {
		return def;
	}
	
	private Definitionsbereich maxDef;
	private Definitionsbereich def;

	@Override
	public void trim() {
		zahl.trim();		
	}

}
