/*
 * Parenthesis term: it evaluates to its inner term and draws it between "(" and ")", taking the
 * taller of the bracket glyph and the content as its height. Graph data, parameters, errors,
 * constancy and domains go straight to the inner term, and the derivative is the inner derivative
 * wrapped in a new Klammer.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Klammer extends Term {
	
	private Term term;

	public Klammer(Term term) {
		this.term = term;
	}

	@Override
	public double getValue() {
		return term.getValue();
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("(") + term.measureWidth(p) + p.measureText(")");
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(measureTextHeight(p, "("), term.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		// Baseline offset that centres both bracket glyphs on the full height of the term.
		double top = ((measureHeight(p) + p.getTextSize()) / 2.0);
		double klammer = p.measureText("(");
		canvas.drawText("(", (float)x, (float) (y + top), p);
		term.drawOnCanvas(canvas, p, x + klammer, y);
		canvas.drawText(")", (float)(x - klammer  + measureWidth(p)), (float)(y + top), p);		
	}

	@Override
	public void setGraphData(GraphData data) {
		term.setGraphData(data);	
	}

	@Override
	public ArrayList<String> getParameters() {
		return term.getParameters();
	}

	@Override
	public boolean containsError() {
		return term.containsError();
	}

	@Override
	public Term getDerivation() {
		return new Klammer(term.getDerivation());
	}

	@Override
	public boolean isConstant() {
		return term.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;
		term.setMaxDefinitionsbereich(bereich);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;
		term.setDefinitionsbereich(bereich);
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
	
	public Term getTherm() {
		return term;
	}

	@Override
	public void trim() {
		// Removes one directly nested bracket per call: an outer bracket holding a middle one
		// holding an inner one around a ends up holding the inner one, so (((a))) becomes ((a));
		// trimming then continues from the kept term.
		if(term instanceof Klammer)
			term = ((Klammer) term).getTherm();
		term.trim();
	}

}
