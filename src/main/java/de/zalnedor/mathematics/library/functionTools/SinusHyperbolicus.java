/*
 * Builds the hyperbolic sine of one operand. Evaluation and the derivative come from that operand,
 * and the word sinh is drawn before it. Graph data and both definition ranges are forwarded to the
 * operand and also kept here.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Hyperbolic sine of one term. setGraphData must run before getValue, so the operand has its data.
 */
public class SinusHyperbolicus extends Term {

	private Term zahl;
    private GraphData data;

    private Definitionsbereich def;
    private Definitionsbereich maxDef;

    public SinusHyperbolicus(Term zahl) {
        this.zahl = zahl;
    }

	@Override
	public double getValue() {
		// The argument is no angle, so the angle unit does not apply. Math.sinh overflows to
		// ±Infinity for arguments beyond about ±710.
		return Math.sinh(zahl.getValue());
	}

	@Override
	public double measureWidth(Paint p) {
		return p.measureText("sinh") + zahl.measureWidth(p);
	}

	@Override
	public double measureHeight(Paint p) {
		return Math.max(Term.measureTextHeight(p,"sinh"), zahl.measureHeight(p));
	}

	@Override
	public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
		// txtTop puts the label's baseline at half the operand's height plus half a text size,
		// which centres the label on the operand; the operand itself keeps the box top y.
		double txtTop = (zahl.measureHeight(p) + p.getTextSize()) / 2;

		double termL = p.measureText("sinh");


		// sinh
		canvas.drawText("sinh", (float) x, (float) (y + txtTop), p);

		// zahl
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
	public boolean containsError() {
		return zahl.containsError();
	}

	@Override
	public Term getDerivation() {
		// Chain rule: sinh(f)' = cosh(f)·f', built on the same operand subtree.
		return new Produkt(new CosinusHyperbolicus(zahl), zahl.getDerivation());
	}

	@Override
	public boolean isConstant() {
		return zahl.isConstant();
	}

	@Override
	public void setMaxDefinitionsbereich(Definitionsbereich max) {
		maxDef = max;
		zahl.setMaxDefinitionsbereich(max);
	}

	@Override
	public void setDefinitionsbereich(Definitionsbereich def) {
		// The range is stored here and passed down, so getDefinitionsbereich on this node and on
		// its operand report the same object.
		this.def = def;
		zahl.setDefinitionsbereich(def);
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
		zahl.trim();
	}
}
