/*
 * Evaluates, measures, draws and differentiates the tangent of one operand term inside an
 * expression tree. Most calls are handed on to the operand. setGraphData and both range setters
 * keep their argument and pass it down, and getParameters, containsError, isConstant and trim
 * return or run the operand's version. Drawing puts the text tan left of the operand. setGraphData
 * has to run before getValue, which reads the angle unit from the stored data.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Klasse zur Representation und Berechnung der Tangens Funktion.
 */
public class Tangens extends Term {
    private Term zahl;
    private GraphData data;
    private Definitionsbereich maxDef;
    private Definitionsbereich def;

    public Tangens(Term zahl) {
        this.zahl = zahl;
    }

    /**
     * Divides the operand by the size of one radian in the chosen unit, with radians using 1.
     * Example in degrees: 45 / 57.2958 = 0.7854, and tan of that is 1.
     */
    @Override
    public double getValue() {
        double faktor = 1;

        // Umrechnung ins Bogenmaß (180/π bzw. 200/π)
        if (this.data.getWinkelMass() == GraphData.WINKEL_DEG) {
            faktor = 57.29577951308232;
        } else if (this.data.getWinkelMass() == GraphData.WINKEL_NDEG) {
            faktor = 63.66197723675813;
        }

        return Math.tan((this.zahl.getValue()) / faktor);
    }

    /**
     * Width is the text tan plus the operand's width, with no gap between them.
     */
    @Override
    public double measureWidth(Paint p) {
        return p.measureText("tan") +
                this.zahl.measureWidth(p);
    }

    @Override
    public double measureHeight(Paint p) {
        return Math.max(Term.measureTextHeight(p, "tan"),
                this.zahl.measureHeight(p));
    }

    /**
     * The baseline lies (text size + operand height) / 2 below y, which centres tan against the
     * operand: text size 20 and operand height 40 give a baseline 30 below y.
     */
    @Override
    public void drawOnCanvas(Canvas canvas, Paint p, double x, double y) {
        double txtTop = (p.getTextSize() + this.zahl.measureHeight(p)) / 2;
        double termL = p.measureText("tan");

        canvas.drawText("tan", (float) x, (float) (txtTop+y), p);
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
     * Chain rule: 1 / cos²(u) times u' divided by winkelFaktor, so in degrees the slope is scaled
     * by π/180.
     */
    @Override
    public Term getDerivation() {
        return new Produkt(
                new Division(
                        new Zahl(1d),
                        new Potenz(
                                new Cosinus(this.zahl),
                                new Zahl(2d)
                        )
                ),
                new Division(this.zahl.getDerivation(), winkelFaktor())
        );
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
