/*
 * Shows the d/dx notation in front of a term and evaluates that term's derivative. The derivative
 * tree is built in the constructor. Graph data goes to both trees, domains go only to the
 * derivative, and getDerivation yields the second derivative.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Derivation extends Term{

	private Term term, derivation;
	private Definitionsbereich def, maxDef;
	
	public Derivation(Term term){
		this.term = term;
		// The derivative is built once here. Value, parameters and constancy checks use this
		// cached tree; term is drawn and checked for errors, since an error derives to 0.
		this.derivation = term.getDerivation();
	}
	
	@Override
	public double getValue() {
		return derivation.getValue();
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("dx") + term.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		// The fraction d over dx takes two text lines, so the node is at least twice the text size
		// tall.
		return Math.max(p.getTextSize() * 2, term.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		double myH = measureHeight(p);
		double txtTop = ( myH + p.getTextSize() ) / 2d;
		double termL = p.measureText("dx");
		
		// "d" is centred over the width of "dx" and sits half a text size above the baseline of
		// "dx".
		c.drawText("d", (float) ((termL - p.measureText("d"))/2d + xPos), (float) (yPos+txtTop-p.getTextSize()/2), p);		
				
		// The fraction line lies 0.15 of the text size below the baseline of "d".
		c.drawLine((float)xPos, (float) (yPos+txtTop-p.getTextSize()/2 + p.getTextSize()*0.15), (float)(xPos+termL), (float) (yPos+txtTop-p.getTextSize()/2 + p.getTextSize()*0.15), p);
		
		c.drawText("dx", (float)xPos, (float) (yPos+txtTop+p.getTextSize()/2), p);
		
		// The term's top lands at yPos + textSize − termHeight/2, so its middle lines up with the
		// middle of the two-line fraction. Example: with text size 20 and a term 30 tall, the top
		// is at yPos + 5.
		term.drawOnCanvas(c, p, xPos+termL, (2*yPos + p.getTextSize() * 2 - term.measureHeight(p))/2);
	}

	@Override
	public void setGraphData(GraphData d) {
		derivation.setGraphData(d);
		term.setGraphData(d);
	}

	@Override
	public ArrayList<String> getParameters() {
		return derivation.getParameters();
	}

	@Override
	public boolean containsError() {
		return term.containsError() || derivation.containsError();
	}

	@Override
	public Term getDerivation() {
		return derivation.getDerivation();
	}

	@Override
	public boolean isConstant() {
		return derivation.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich d) {
		maxDef = d;
		derivation.setMaxDefinitionsbereich(d);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich d) {
		def = d;
		derivation.setDefinitionsbereich(d);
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
		// Both trees are trimmed, because the derivative was built before any trim.
		term.trim();
		derivation.trim();
	}

}
