/*
 * Represents the negation of one wrapped term. Value, derivative, constancy, parameters and error
 * state all come from that operand, and both definition ranges are stored here and passed down
 * into it. Layout puts a minus sign in front of the operand, so width is the sign's width plus the
 * operand's width, while height is the operand's alone.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Negativ extends Term {

    private Term term;

    private Definitionsbereich maxDef;
    private Definitionsbereich def;

    public Negativ(Term term) {
        this.term = term;
    }
    @Override
    public double getValue() {
        return -term.getValue();
    }

    @Override
    public double measureWidth(Paint p) {
        return p.measureText("\u2212") + term.measureWidth(p);
    }

    @Override
    public double measureHeight(Paint p) {
        return term.measureHeight(p);
    }

    @Override
    public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
        // [-]
        double width = p.measureText("\u2212");
        // The operand is drawn at the same top y, shifted right by the sign's width. The sign's
        // baseline goes (operand height + text size) / 2 below y, which centres it vertically; for
        // example, height 40 and text size 20 put it at y + 30.
        term.drawOnCanvas(canvas, p, x + width, y);
        canvas.drawText("\u2212", (float) x, (float)((term.measureHeight(p) + p.getTextSize()) / 2 + y), p);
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
        // Uses (−f)' = −(f'), so only the operand's derivative is wrapped in a new Negativ.
        return new Negativ(term.getDerivation());
    }

    @Override
    public boolean isConstant() {
        return term.isConstant();
    }

    @Override
    public void setMaxDefinitionsbereich(Definitionsbereich def) {
        maxDef = def;
        term.setMaxDefinitionsbereich(def);
    }

    @Override
    public void setDefinitionsbereich(Definitionsbereich def) {
        this.def = def;
        term.setDefinitionsbereich(def);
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
        term.trim();
    }
}
