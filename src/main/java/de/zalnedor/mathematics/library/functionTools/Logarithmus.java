/*
 * Logarithm term for an argument and a base, evaluated by change of base as ln(argument) /
 * ln(base); for base 2 and argument 8 that is ln 8 / ln 2 = 3. The base decides the drawn name and
 * whether a small subscript base is shown, and measuring and drawing share that choice so layout
 * matches drawing. Graph data, domains, errors and trim go to both terms.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Logarithmus extends Term {
	
	public Term basis;
	public Term zahl;

	/**
	 * The argument comes first and the base second; the one-argument constructor uses a base of
	 * 10.
	 */
	public Logarithmus(Term zahl, Term basis) {
		this.basis = basis;
		this.zahl  = zahl;
	}
	
	public Logarithmus(Term zahl) {
		this.basis = new Zahl(10);
		this.zahl  = zahl;
	}

	@Override
	public double getValue() {
		return (Math.log(zahl.getValue()) / Math.log(basis.getValue()));
	}

	@Override
	public double measureWidth(Paint p) {
		
		double bWidth = 0;
		
		if(drawBasis()) {
			float originalTextSize = p.getTextSize();
			// The subscript base is measured at 70% of the text size, and the original size is
			// restored because the Paint belongs to the caller.
			p.setTextSize(originalTextSize * 0.7f);
			bWidth = basis.measureWidth(p);
			p.setTextSize(originalTextSize);
		}
		
		return p.measureText(getDrawLog()) + zahl.measureWidth(p) + bWidth;
	}

	@Override
	public double measureHeight(Paint p) {
		
		double bHeight = 0;
		
		if(drawBasis()) {
			float originalTextSize = p.getTextSize();
			p.setTextSize(originalTextSize * 0.7f);
			bHeight = basis.measureHeight(p);
			p.setTextSize(originalTextSize);
		}
		
		double zahlH = zahl.measureHeight(p);
		
		// Height is the largest of the name, the argument and the subscript, which starts at the
		// centred baseline offset and extends by the base's height.
		return Math.max(
				Math.max(measureTextHeight(p, getDrawLog()), zahlH),
				(zahlH + p.getTextSize()) / 2.0 + bHeight);
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {

		double zahlH = zahl.measureHeight(p);
		double txtTop = ((zahlH + p.getTextSize()) / 2.0);
		double termL = p.measureText(getDrawLog());
		
		double bWidth = 0;
		
		canvas.drawText(getDrawLog(),(float)x,(float)(y + txtTop), p);
		
		if(drawBasis()) {
			float originalTextSize = p.getTextSize();
			p.setTextSize(originalTextSize * 0.7f);
			bWidth = basis.measureWidth(p);
			// Here p already has the reduced size, so the subscript starts at half the small text
			// size plus half the argument's height.
			basis.drawOnCanvas(canvas, p, x + termL,
					y + ((p.getTextSize() + zahlH ) / 2.0));
			p.setTextSize(originalTextSize);
		}
		
		zahl.drawOnCanvas(canvas, p, x + termL + bWidth, y);
	}

	@Override
	public void setGraphData(GraphData data) {
		zahl.setGraphData(data);
		basis.setGraphData(data);
	}
	
	private String getDrawLog() {
		// An E base shows "ln" and a literal 2 shows "lg"; every other base, including 10, shows
		// "log".
		return (basis instanceof E) ? "ln" : (basis instanceof Zahl) && (basis.getValue() == 2) ? "lg" : "log";
	}
	
	private boolean drawBasis() {
		return !(basis instanceof E) && !(basis instanceof Zahl && basis.getValue() == 2) &&
				!(basis instanceof Zahl && (basis.getValue() == 10));
	}

	@Override
	public ArrayList<String> getParameters() {
		return matchParameters(basis.getParameters(), zahl.getParameters());
	}

	@Override
	public boolean containsError() {
		return basis.containsError() || zahl.containsError();
	}

	@Override
	public Term getDerivation() {
		// With an E base the result is argument' / e^(ln argument); any other base is rewritten as
		// ln(argument) / ln(base), whose logarithms have an E base and so take the first branch.
		return basis instanceof E ?  new Division(zahl.getDerivation(), new Potenz(new E(), new NatuerlicherLogarithmus(zahl))) :
			new Division(new NatuerlicherLogarithmus(zahl), new NatuerlicherLogarithmus(basis)).getDerivation();
	}

	@Override
	public boolean isConstant() {
		return basis.isConstant() && zahl.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
		maxDef = bereich;
		zahl.setMaxDefinitionsbereich(bereich);
		basis.setMaxDefinitionsbereich(bereich);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich bereich) {
		def = bereich;
		zahl.setDefinitionsbereich(bereich);
		basis.setDefinitionsbereich(bereich);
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
		basis.trim();
	}

}
