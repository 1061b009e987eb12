/*
 * Rounds an operand down to a given number of decimal places, with the places defaulting to 0, and
 * draws the operand between floor brackets ⌊ ⌋. The places term receives the graph data,
 * parameters, error check and trimming along with the operand, but it is not drawn. The domain
 * setters store their range and pass it on to the operand only.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Abrunden extends Term{

	private Term zahl, stellen;
	private Definitionsbereich def, maxDef;
	
	public Abrunden(Term zahl){
		this.zahl = zahl;
		stellen = new Zahl(0.d);
	}
	
	public Abrunden(Term zahl, Term stellen){
		this.zahl = zahl;
		this.stellen = stellen;
	}
	
	public double getValue() {
		
		double st = Math.floor(stellen.getValue());
		
		// Example: zahl 3.14159 with stellen 2 gives 314.159, which floors to 314 and divides by
		// 100 to 3.14. Negative values go toward minus infinity, so -1.25 with 1 place gives -1.3.
		// A stellen of 2.7 counts as 2.
		return Math.floor(zahl.getValue()*Math.pow(10.d, st))/Math.pow(10.d, st);
	}

	public double measureWidth(Paint p) {
		
		return p.measureText("\u230a\u230b")+zahl.measureWidth(p);
	}

	public double measureHeight(Paint p) {
		
		return Math.max(Term.measureTextHeight(p, "\u230b"), zahl.measureHeight(p));
	}

	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		
		// Puts the bracket baseline at half the operand height plus half the text size below y, so
		// the brackets sit centred on the operand.
		double txtTop = (zahl.measureHeight(p) + p.getTextSize())/2.d;
		double termL = p.measureText("\u230a"), termW = zahl.measureWidth(p);
		
		canvas.drawText("\u230a", (float)x, (float)(y+txtTop), p);
		
		zahl.drawOnCanvas(canvas, p, x+termL, y);
		
		canvas.drawText("\u230b", (float)(x+termL+termW), (float)(y+txtTop), p);
	}

	public void setGraphData(GraphData data) {
		
		zahl.setGraphData(data);
		stellen.setGraphData(data);
	}

	public ArrayList<String> getParameters() {
		
		return Term.matchParameters(zahl.getParameters(), stellen.getParameters());
	}

	public boolean containsError() {
		
		return zahl.containsError() || stellen.containsError();
	}

	public Term getDerivation() {
		
		// The result is constant between its jumps, so its slope there is 0.
		return new Zahl(0.d);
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
		// A bracket term directly inside is unwrapped, because the floor brackets already group
		// the operand.
		if (zahl instanceof Klammer)
			zahl = ((Klammer)zahl).getTherm();
		
		zahl.trim();
		stellen.trim();
	}

}
