/*
 * Stands for the free variable x. Its value is the current x of the graph data, and it is measured
 * and drawn as the letter x. setGraphData has to run first, since getValue reads x from that data
 * even when no range is set.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Variable extends Term {
    private GraphData data;
    private Definitionsbereich maxDef;
    private Definitionsbereich def;

    /**
     * Returns NaN when x lies outside the maximal range or, if that check passes, outside the
     * current range; a null range means no limit. Example: with def accepting only x ≥ 0, x = -1
     * gives NaN.
     */
    @Override
    public double getValue() {
        boolean wert = true;

        if (this.maxDef != null) {
            if (!this.maxDef.validate(data.getVariable())) {
                wert = false;
            }
        }

        if (wert) {
            if (this.def != null) {
                if (!this.def.validate(data.getVariable())) {
                    wert = false;
                }
            }
        }

        if (wert) {
            return data.getVariable();
        } else {
            return Double.NaN;
        }
    }

    @Override
    public double measureWidth(Paint p) {
        return p.measureText("x");
    }

    @Override
    public double measureHeight(Paint p) {
        return Term.measureTextHeight(p, "x");
    }

    /**
     * y is the top edge, so the baseline sits one text size lower.
     */
    @Override
    public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
        canvas.drawText("x", (float) x, (float) y+p.getTextSize() , p);
    }

    @Override
    public void setGraphData(GraphData data) {
        this.data = data;
    }

    /**
     * x is not a parameter, so each call returns a new empty list.
     */
    @Override
    public ArrayList<String> getParameters() {
        return new ArrayList<>();
    }

    @Override
    public boolean containsError() {
        return false;
    }

    /**
     * dx/dx is 1 for every x.
     */
    @Override
    public Term getDerivation() {
        return new Zahl(1d);
    }

    @Override
    public boolean isConstant() {
        return false;
    }

    @Override
    public void setMaxDefinitionsbereich(Definitionsbereich bereich) {
        this.maxDef = bereich;
    }

    @Override
    public void setDefinitionsbereich(Definitionsbereich bereich) {
        this.def = bereich;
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
        //Nicht notwendig!
    }
}
