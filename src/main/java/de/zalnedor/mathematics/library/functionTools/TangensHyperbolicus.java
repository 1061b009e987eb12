/*
 * Represents the hyperbolic tangent of one operand term: its value, size, drawing and derivative,
 * with everything else handed to the operand. setGraphData, setMaxDefinitionsbereich and
 * setDefinitionsbereich store their argument and pass it on to the operand. getParameters,
 * containsError, isConstant and trim return or run the operand's answer. The stored graph data is
 * kept but not read here, since the argument is no angle.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Klasse zur Representation und Berechnung des Tangens Hyperbolicus.
 */
public class TangensHyperbolicus extends Term {
    private Term zahl;
    private GraphData data;
    private Definitionsbereich maxDef;
    private Definitionsbereich def;

    public TangensHyperbolicus (Term zahl) {
        this.zahl = zahl;
    }

    /**
     * Requires setGraphData first, so the operand has its data. The argument is taken as-is in
     * every angle mode.
     */
    @Override
    public double getValue() {
        // The argument is no angle, so the angle unit does not apply. Example: 1 gives about
        // 0.7616. The result always lies within -1 to 1.
        return Math.tanh(this.zahl.getValue());
    }

    /**
     * Width is the text tanh plus the operand's width, with no gap between them.
     */
    @Override

    public double measureWidth(Paint p) {
        return p.measureText("tanh") +
                this.zahl.measureWidth(p);
    }

    @Override
    public double measureHeight(Paint p) {
        return Math.max(Term.measureTextHeight(p, "tanh"),
                this.zahl.measureHeight(p));
    }

    /**
     * Draws tanh at x with its baseline (text size + operand height) / 2 below y, then the operand
     * right after the width of tanh. Text size 20 and operand height 20 give a baseline 20 below
     * y.
     */
    @Override
    public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
        double txtTop = (p.getTextSize() + this.zahl.measureHeight(p)) / 2;
        double termL = p.measureText("tanh");

        canvas.drawText("tanh", (float) x, (float) (txtTop+y), p);
        this.zahl.drawOnCanvas(canvas, p, x + termL, y);
    }

    @Override
    public void setGraphData(GraphData data) {
        this.zahl.setGraphData(data);
        this.data = data;
    }

    @Override
    public ArrayList<String> getParameters() {
        return this.zahl.getParameters();
    }

    @Override
    public boolean containsError() {
        return this.zahl.containsError();
    }

    /**
     * Chain rule without an angle factor: 1 / cosh²(u) times u'. For u = x at x = 0 this gives 1 /
     * 1 · 1 = 1.
     */
    @Override
    public Term getDerivation() {
        return new Produkt(
                new Division(
                        new Zahl(1d),
                        new Potenz(
                                new CosinusHyperbolicus(this.zahl),
                                new Zahl(2d)
                        )
                ),
                this.zahl.getDerivation());
    }

    @Override
    public boolean isConstant() {
        return this.zahl.isConstant();
    }

    @Override
    public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
        this.maxDef = bereich;
        this.zahl.setMaxDefinitionsbereich(bereich);
    }

    @Override
    public void setDefinitionsbereich(Definitionsbereich bereich) {
        this.def = bereich;
        this.zahl.setDefinitionsbereich(bereich);
    }

    @Override
    public Definitionsbereich getMaxDefinitionsbereich() {
        return this.maxDef;
    }

    @Override
    public Definitionsbereich getDefinitionsbereich() {
        return this.def;
    }

    @Override
    public void trim() {
        this.zahl.trim();
    }
}
