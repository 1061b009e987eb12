/*
 * Constant term for the circle number. It evaluates to Math.PI, draws the π glyph, has no
 * operands, no parameters and never an error, and its derivative is the number zero. Both
 * definition ranges are only stored, since there is no child to pass them to.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class PI extends Term {

    private Definitionsbereich maxDef;
    private Definitionsbereich def;

    @Override
    public double getValue() {
        return Math.PI;
    }

    @Override
    public double measureWidth(Paint p) {
        return p.measureText("\u03C0");
    }

    @Override
    public double measureHeight(Paint p) {
        return Term.measureTextHeight(p,"\u03C0");
    }

    @Override
    public void drawOnCanvas(Canvas canvas, Paint p, double pos_x, double pos_y) {
        // pos_y is the top of the term's box, so the baseline goes one text size lower to keep the
        // glyph inside it.
        canvas.drawText("\u03C0", (float) pos_x, (float) (pos_y + p.getTextSize()), p);
    }

    /**
     * Nothing to forward: there is no operand, and the value does not depend on the angle unit.
     */
    @Override
    public void setGraphData(GraphData data) {
        // unneccessary
    }

    @Override
    public ArrayList<String> getParameters() {
        return new ArrayList<String>();
    }

    @Override
    public boolean containsError() {
        return false;
    }

    @Override
    public Term getDerivation() {
        return new Zahl(0);
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public void setMaxDefinitionsbereich(Definitionsbereich max) {
        this.maxDef = max;
    }

    @Override
    public void setDefinitionsbereich(Definitionsbereich def) {
        this.def = def;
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
    }
}
