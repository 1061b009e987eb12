/*
 * Named parameter term: it draws its name and reads its value by that name from the GraphData
 * passed to setGraphData, so that call must come before getValue. It reports its name as its only
 * parameter and counts as constant with derivative zero.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Konstante extends Term {
	
	private String konstante;
	private GraphData data;

	public Konstante(String konst) {
		this.konstante = konst;
	}

	@Override
	public double getValue() {
		// GraphData.getParameter returns NaN when no parameter with this name has been set, so an
		// unset name evaluates to NaN instead of failing.
		return data.getParameter(konstante);
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText(konstante);
	}

	@Override
	public double measureHeight(Paint p) {
		return measureTextHeight(p, konstante);
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		canvas.drawText(konstante,(float) x,(float) y + p.getTextSize(), p);		
	}

	@Override
	public void setGraphData(GraphData data) {
		this.data = data;
	}

	@Override
	public ArrayList<String> getParameters() {
		ArrayList<String> list = new ArrayList<String>();
		// One-element list holding just this term's name.
		list.add(konstante);
		return list;
	}

	@Override
	public boolean containsError() {
		return false;
	}

	@Override
	public Term getDerivation() {
		return new Zahl(0);
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;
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
	public void trim() {}

}
