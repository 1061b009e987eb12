/*
 * Divides one term by another and draws the dividend stacked above a horizontal line, with the
 * divisor below it. Both parts are centred in a box as wide as the wider part plus two stroke
 * widths. The setters pass graph data and domains to both parts, and trim removes a bracket node
 * directly around either one.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Division extends Term{

	private Definitionsbereich maxDef, def;
	private Term divident, divisor;
	
	public Division(Term divident, Term divisor){
		this.divident = divident;
		this.divisor = divisor;
	}
	
	@Override
	public double getValue() {
		// This is plain double division: a zero divisor gives ±Infinity, or NaN for 0/0, and
		// throws no exception.
		return divident.getValue() / divisor.getValue();
	}

	@Override
	public double measureWidth(Paint p) {
		// Example: part widths 30 and 50 with stroke width 2 give 54, so the dividend is shifted
		// 12 from xPos and the divisor 2.
		return Math.max(divident.measureWidth(p), divisor.measureWidth(p)) + 2*p.getStrokeWidth();
	}

	@Override
	public double measureHeight(Paint p) {
		return divident.measureHeight(p) + divisor.measureHeight(p) + 3*p.getStrokeWidth();
	}

	@Override
	public void drawOnCanvas(Canvas c, Paint p, double xPos, double yPos) {
		double t1w = divident.measureWidth(p), t1h = divident.measureHeight(p), t2w = divisor.measureWidth(p);
		double width = measureWidth(p);
		
		divident.drawOnCanvas(c, p, xPos + (width - t1w) / 2d,  yPos);
		// The line sits two stroke widths below the dividend, and the divisor starts one stroke
		// width below the line. That is why measureHeight adds three stroke widths.
		c.drawLine((float)xPos, (float)(yPos + t1h + 2*p.getStrokeWidth()), (float) (xPos + width), (float) (yPos + t1h + 2*p.getStrokeWidth()), p);
		divisor.drawOnCanvas(c, p, xPos + (width - t2w) /  2d, yPos+t1h + 3*p.getStrokeWidth());
	}

	@Override
	public void setGraphData(GraphData d) {
		divident.setGraphData(d);
		divisor.setGraphData(d);
	}

	@Override
	public ArrayList<String> getParameters() {
		return matchParameters(divident.getParameters(), divisor.getParameters());
	}

	@Override
	public boolean containsError() {
		return divident.containsError() || divisor.containsError();
	}

	@Override
	public Term getDerivation() {
		// Quotient rule: (u'·v − u·v')/v².
		return new Division(new Differenz(new Produkt(divident.getDerivation(),divisor), new Produkt(divident, divisor.getDerivation())), new Potenz(divisor, new Zahl(2)));
	}

	@Override
	public boolean isConstant() {
		return divident.isConstant() && divisor.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich d) {
		maxDef = d;
		divident.setMaxDefinitionsbereich(d);
		divisor.setMaxDefinitionsbereich(d);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich d) {
		def = d;
		divident.setDefinitionsbereich(d);
		divisor.setDefinitionsbereich(d);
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
		
		// The stacked layout already groups each part, so a bracket node directly around either
		// part is dropped before trimming.
		if(divident instanceof Klammer)
			divident = ((Klammer)divident).getTherm();
		if(divisor instanceof Klammer)
			divisor = ((Klammer)divisor).getTherm();
		
		divident.trim();
		divisor.trim();
	}

}
