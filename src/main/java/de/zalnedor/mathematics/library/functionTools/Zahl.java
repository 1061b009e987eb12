/*
 * Holds a fixed double as a leaf term: its value is the number itself, it has no parameters, never
 * reports an error, is always constant and derives to Zahl(0). It is drawn as text formatted for
 * the default locale, with y treated as the top because the baseline is placed one text size below
 * it.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class Zahl extends Term {

    private double zahl;
    private Definitionsbereich maxDef, def;

    public Zahl( double zahl ) {
        this.zahl = zahl;
    }

    @Override
    public double getValue() {
        return zahl;
    }

    @Override
    public double measureWidth( Paint p ) {
        return p.measureText( getString() );
    }

    /**
     * Uses the default-locale NumberFormat with up to 99 fraction digits, so digits are not cut at
     * the usual three; e.g. 0.12345 keeps all five decimals, shown with the locale's decimal
     * separator.
     */
    private String getString() {
        NumberFormat df = DecimalFormat.getInstance();
        df.setMaximumFractionDigits( 99 );
        return df.format( zahl );
    }

    @Override
    public double measureHeight( Paint p ) {
        return measureTextHeight( p, String.valueOf( zahl ) );
    }

    @Override
    public void drawOnCanvas( Canvas canvas, Paint p, double x, double y ) {
        canvas.drawText( getString(), (float) x, (float) y + p.getTextSize(), p );
    }

    @Override
    public void setGraphData( GraphData data ) {
        // eine Zahl benötigt keine Darstellungsdaten
    }

    @Override
    public ArrayList< String > getParameters() {
        return new ArrayList<>();
    }

    @Override
    public boolean containsError() {
        return false;
    }

    @Override
    public Term getDerivation() {
        return new Zahl( 0 );
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public void setMaxDefinitionsbereich( Definitionsbereich bereich ) {
        // Both ranges are only stored, since a Zahl has no subterms to pass them on to.
        this.maxDef = bereich;
    }

    @Override
    public void setDefinitionsbereich( Definitionsbereich bereich ) {
        this.def = bereich;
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
        // eine Zahl enthält keine Unterterme, daher gibt es nichts zu vereinfachen
    }
}
