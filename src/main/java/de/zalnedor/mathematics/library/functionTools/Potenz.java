/*
 * Raises a base term to an exponent term. Layout draws the base bottom-aligned and the exponent at
 * the top in 80% of the current text size. getDerivation picks one of three rules depending on
 * which side is constant, and builds new nodes that share the existing base and exponent subtrees.
 * Graph data and definition ranges go to both sides.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Potenz extends Term {

	private Term basis;
	private Term potenz;

	private Definitionsbereich maxDef;
	private Definitionsbereich def;
	
	public Potenz(Term b, Term p) {
		basis = b;
		potenz = p;
	}
	
	@Override
	public double getValue() {
		return Math.pow(basis.getValue(), potenz.getValue());
	}

	@Override
	public double measureWidth(Paint p) {
		double w_basis, w_potenz;
		w_basis = basis.measureWidth(p);
		float f = p.getTextSize();
		// The Paint is shared with the caller, so the reduced text size must be restored before
		// returning, or later measuring and drawing would use it.
		p.setTextSize(0.8F * f);
		w_potenz = potenz.measureWidth(p);
		p.setTextSize(f);
		return w_basis + w_potenz;
	}

	@Override
	public double measureHeight(Paint p) {
		double h_basis, h_potenz;
		h_basis = basis.measureHeight(p);
		h_potenz = potenz.measureHeight(p);
		return h_basis + h_potenz - p.getTextSize()*0.8;
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		// basis
		double breite = basis.measureWidth(p);
		// Placing the base at total height minus its own height aligns it to the bottom. For
		// example, text size 20 and both heights 20 give a total of 20 + 20 − 16 = 24, so the base
		// starts at y + 4.
		basis.drawOnCanvas(canvas, p, x, measureHeight(p) + y - basis.measureHeight(p));
		
		// exponent
		float f = p.getTextSize();
		p.setTextSize(0.8F * f);
		potenz.drawOnCanvas(canvas, p, x + breite, y);
		p.setTextSize(f);
	}

	@Override
	public void setGraphData(GraphData data) {
		basis.setGraphData(data);
		potenz.setGraphData(data);
	}

	@Override
	public ArrayList<String> getParameters() {
		return matchParameters(basis.getParameters(),potenz.getParameters());
	}

	@Override
	public boolean containsError() {
		return basis.containsError() || potenz.containsError();
	}

	@Override
	public Term getDerivation() {
		// Constant exponent: p·b^(p−1)·b'. Constant base: b^p·ln(b)·p'. Otherwise b^(p−1)·(p·b' +
		// b·ln(b)·p'), which joins both rules. When both sides are constant, the first branch
		// wins.
		if (potenz.isConstant()) {
			return new Produkt(new Produkt(potenz, new Potenz(basis, new Differenz(potenz, new Zahl(1)))),basis.getDerivation());
		} else if (basis.isConstant()) {
			return new Produkt(new Produkt(new Potenz(basis, potenz), new NatuerlicherLogarithmus(basis)),potenz.getDerivation());
		} else {
			return new Produkt(new Potenz(basis, new Differenz(potenz, new Zahl(1))),new Summe(new Produkt(potenz,basis.getDerivation()),new Produkt(new Produkt(basis, new NatuerlicherLogarithmus(basis)), potenz.getDerivation())));
		}
	}

	@Override
	public boolean isConstant() {
		return basis.isConstant() && potenz.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich max) {
		maxDef = max;
		basis.setMaxDefinitionsbereich(max);
		potenz.setMaxDefinitionsbereich(max);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich def) {
		this.def = def;
		basis.setDefinitionsbereich(def);
		potenz.setDefinitionsbereich(def);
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
		// An exponent wrapped in Klammer is replaced by the term getTherm returns, and only then
		// trimmed.
		if (potenz instanceof Klammer) {
			potenz = ((Klammer) potenz).getTherm();
		}
		potenz.trim();
		basis.trim();
	}

}
