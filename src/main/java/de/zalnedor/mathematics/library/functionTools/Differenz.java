/*
 * Subtraction of two terms: value, width, derivative and constancy all combine both operands, and
 * the setters pass graph data and domains to both. Drawing lays out the minuend, a minus sign and
 * the subtrahend in one row. The shorter operand is centred vertically against the taller one.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Differenz extends Term{

	private Definitionsbereich maxDef, def;
	private Term term1, term2;
	
	public Differenz(Term be, Term sub){
		term1 = be;
		term2 = sub;
	}
	
	@Override
	public double getValue() {
		return term1.getValue() - term2.getValue();
	}

	@Override
	public double measureWidth(Paint p) {
		return term1.measureWidth(p) + p.measureText("−") + term2.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(term1.measureHeight(p), term2.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		double term1Height = term1.measureHeight(p), term2Height = term2.measureHeight(p);
		double term1top, term2top, term1Width;
		
		term1Width = term1.measureWidth(p);
		
		// Heights 40 and 20 give term2top = 10. Equal heights take the else branch, and both
		// offsets are 0.
		if(term1Height > term2Height){
			term1top = 0;
			term2top = (term1Height - term2Height)/2;
		}
		else{
			term1top = (term2Height - term1Height)/2;
			term2top = 0;
		}
		
		term1.drawOnCanvas(c, p, xPos, yPos + term1top);
		// The minus baseline sits at the node's vertical middle plus half the text size, using the
		// same formula as the function-name nodes.
		c.drawText("−", (float) (xPos + term1Width), (float) (yPos + (measureHeight(p)+p.getTextSize())/2), p);
		term2.drawOnCanvas(c, p, xPos + term1Width + p.measureText("−"), yPos+term2top);		
	}

	@Override
	public void setGraphData(GraphData d) {
		term1.setGraphData(d);
		term2.setGraphData(d);
	}

	@Override
	public ArrayList<String> getParameters() {
		// Parameter names from both sides are merged by matchParameters.
		return matchParameters(term1.getParameters(), term2.getParameters());
	}

	@Override
	public boolean containsError() {
		return term1.containsError() || term2.containsError();
	}

	@Override
	public Term getDerivation() {
		return new Differenz(term1.getDerivation(), term2.getDerivation());
	}

	@Override
	public boolean isConstant() {
		// The difference is constant only when both sides are.
		return term1.isConstant() && term2.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich d) {
		maxDef = d;
		term1.setMaxDefinitionsbereich(d);
		term2.setMaxDefinitionsbereich(d);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich d) {
		def = d;
		term1.setDefinitionsbereich(d);
		term2.setDefinitionsbereich(d);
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
		// Bracket nodes around the operands are not unwrapped here, unlike in Division.
		term1.trim();
		term2.trim();
	}

}
