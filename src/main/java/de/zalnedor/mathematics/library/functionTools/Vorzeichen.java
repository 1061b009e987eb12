/*
 * Represents the sign of a wrapped term: the value is Math.signum of the operand, so -1, 0 or 1,
 * with NaN passed through, and it is drawn as the text "sgn" followed by the operand. Graph data
 * and both Definitionsbereich values are stored here and also pushed down to the operand, while
 * parameters, error state, constancy and trimming are all taken from the operand.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Vorzeichen extends Term {

    private Term zahl;
    private GraphData data;
    private Definitionsbereich maxDef, def;

    public Vorzeichen( Term zahl ) {
        this.zahl = zahl;
    }

    @Override
    public double getValue() {
        return Math.signum( zahl.getValue() );
    }

    @Override
    public double measureWidth( Paint p ) {
        return p.measureText( "sgn" ) + zahl.measureWidth( p );
    }

    @Override
    public double measureHeight( Paint p ) {
        return Math.max( Term.measureTextHeight( p, "sgn" ), zahl.measureHeight( p ) );
    }

    @Override
    public void drawOnCanvas( Canvas canvas, Paint p, double x, double y ) {
        // das Vorzeichen besteht aus dem Text sgn + der Zahl
        double txtTop = ( zahl.measureHeight( p ) + p.getTextSize() ) / 2;
        // The operand starts right after the "sgn" text width, matching measureWidth; the baseline
        // at y + (operand height + text size) / 2 centres the text on the operand, e.g. height 40
        // and size 20 give y + 30.
        double termL = p.measureText( "sgn" );
        canvas.drawText( "sgn", (float) x, (float) ( y + txtTop ), p );
        zahl.drawOnCanvas( canvas, p, x + termL, y );
    }

    @Override
    public void setGraphData( GraphData data ) {
        zahl.setGraphData( data );
        this.data = data;
    }

    @Override
    public ArrayList< String > getParameters() {
        return zahl.getParameters();
    }

    @Override
    public boolean containsError() {
        return zahl.containsError();
    }

    @Override
    public Term getDerivation() {
        // Returns constant 0 whatever the operand is.
        return new Zahl( 0 );
    }

    @Override
    public boolean isConstant() {
        return zahl.isConstant();
    }

    @Override
    public void setMaxDefinitionsbereich( Definitionsbereich bereich ) {
        this.maxDef = bereich;
        this.zahl.setMaxDefinitionsbereich( bereich );
    }

    @Override
    public void setDefinitionsbereich( Definitionsbereich bereich ) {
        this.def = bereich;
        this.zahl.setDefinitionsbereich( bereich );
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
