/*
 * Adds two terms and draws them as first + second, with the shorter operand centred vertically
 * against the taller one. Value, derivative, constancy, errors and parameters each come from both
 * operands; the derivative uses the sum rule and builds new nodes. Graph data and both definition
 * ranges are forwarded to each operand in turn.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Summe extends Term {

    private Term term1;
    private Term term2;

    private Definitionsbereich def;
    private Definitionsbereich maxDef;

    public Summe(Term term1, Term term2) {
        this.term1 = term1;
        this.term2 = term2;
    }

    @Override
    public double getValue() {
        return term1.getValue() + term2.getValue();
    }

    @Override
    public double measureWidth(Paint p) {
        // Width is the two operand widths plus the plus sign's width; drawOnCanvas uses the same
        // sign width to place the second operand.
        return term1.measureWidth(p) + p.measureText("+") + term2.measureWidth(p);
    }

    @Override
    public double measureHeight(Paint p) {
        return Math.max(term1.measureHeight(p), term2.measureHeight(p));
    }

    @Override
    public void drawOnCanvas(Canvas cvs, Paint p, double x, double y) {
        double term1Height = term1.measureHeight(p);
        double term2Height = term2.measureHeight(p);
        double term1top = 0;
        double term2top = 0;

        double term1Width = term1.measureWidth(p);

        // For example, heights 30 and 20 give the second operand an offset of 5. When the first
        // operand is not taller, the first is offset instead, which gives 0 for equal heights.
        if (term1Height > term2Height) {
            term2top = (term1Height - term2Height) / 2;
        } else {
            term1top = (term2Height - term1Height) / 2;
        }

        term1.drawOnCanvas(cvs, p, x, y + term1top);

        // The plus sign's baseline is (max height + text size) / 2 below y; for example, height 30
        // and text size 20 give y + 25.
        cvs.drawText("+", (float) (x + term1Width), (float) ((measureHeight(p) + p.getTextSize()) / 2 + y), p);

        term2.drawOnCanvas(cvs, p, x + term1Width + p.measureText("+"), y + term2top);
    }

    @Override
    public void setGraphData(GraphData data) {
        term1.setGraphData(data);
        term2.setGraphData(data);
    }

    @Override
    public ArrayList<String> getParameters() {
        return matchParameters(term1.getParameters(), term2.getParameters());
    }

    @Override
    public boolean containsError() {
        return term1.containsError() || term2.containsError();
    }

    @Override
    public Term getDerivation() {
        // Sum rule: (f + g)' = f' + g'.
        return new Summe(term1.getDerivation(), term2.getDerivation());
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
