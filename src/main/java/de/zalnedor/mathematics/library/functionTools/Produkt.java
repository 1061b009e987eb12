/*
 * Multiplies two terms and draws them side by side with a centred dot between them. Value,
 * constancy, error state and parameters combine both operands, and graph data and definition
 * ranges are forwarded to each. The derivative follows the product rule and reuses the operand
 * subtrees in the new nodes.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Produkt extends Term {
	
	private Term term1;
	private Term term2;
	
	private Definitionsbereich def;
	private Definitionsbereich maxDef;
	
	public Produkt(Term t1, Term t2) {
		term1 = t1;
		term2 = t2;
	}
	
	@Override
	public double getValue() {
		return term1.getValue() * term2.getValue();
	}

	@Override
	public double measureWidth(Paint p) {
		return term1.measureWidth(p) + p.measureText("\u22C5") + term2.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(term1.measureHeight(p), term2.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		double term1Height = term1.measureHeight(p);
		double term2Height = term2.measureHeight(p);
		double term1top = 0;
		double term2top = 0;
		
		double term1Width = term1.measureWidth(p);
		
		// The shorter operand is pushed down by half the height difference so both share a
		// vertical centre. For example, heights 30 and 20 put the second operand 5 below y; equal
		// heights leave both at offset 0.
		if (term1Height > term2Height) {
			term2top = (term1Height-term2Height)/2;
		} else {
			term1top = (term2Height-term1Height)/2;
		}
		
		term1.drawOnCanvas(canvas, p, x, y+term1top);
		
		// The dot's baseline is computed from the combined height, so it sits at the middle of the
		// taller operand.
		canvas.drawText("\u22C5", (float) (x+term1Width), (float)((measureHeight(p) + p.getTextSize()) / 2 + y), p);
		
		term2.drawOnCanvas(canvas, p, x+term1Width+p.measureText("\u22C5"), y+term2top);
	}

	@Override
	public void setGraphData(GraphData data) {
		term1.setGraphData(data);
		term2.setGraphData(data);
	}

	@Override
	public ArrayList<String> getParameters() {
		return matchParameters(term1.getParameters(),term2.getParameters());
	}

	@Override
	public boolean containsError() {
		return term1.containsError() || term2.containsError();
	}

	@Override
	public Term getDerivation() {
		// Product rule: (f·g)' = f'·g + f·g'.
		return new Summe(new Produkt(term1.getDerivation(), term2), new Produkt(term1, term2.getDerivation()));
	}

	@Override
	public boolean isConstant() {
		return term1.isConstant() && term2.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich max) {
		maxDef = max;
		term1.setMaxDefinitionsbereich(max);
		term2.setMaxDefinitionsbereich(max);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich def) {
		this.def = def;
		term1.setDefinitionsbereich(def);
		term2.setDefinitionsbereich(def);		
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
		term1.trim();
		term2.trim();
	}
}
