/*
 * Models the n-th root of a term, evaluated as zahl raised to 1/n, and draws it as a radical sign
 * with an optional small index. When n is a Zahl equal to 2 the index is hidden and only one
 * stroke width is reserved for it; measureWidth and drawOnCanvas each decide this separately and
 * shrink the text size to 0.7 for the index, restoring it afterwards. Graph data and both
 * Definitionsbereich values are pushed into radicand and index, and the derivative is delegated to
 * the equivalent Potenz.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Wurzel extends Term {
    /**
     * zahl is the radicand and n the root index; the one-argument constructor sets n to Zahl(2).
     */
    private Term zahl,n;
    private Definitionsbereich maxDef, def;
    public Wurzel( Term zahl, Term n ) {
        this.zahl = zahl;
        this.n = n;
    }

    public Wurzel( Term zahl ) {
        this.zahl = zahl;
        this.n = new Zahl( 2 );
    }

    @Override
    public double getValue() {
        // Example: zahl 27 and n 3 give 27^(1/3) = 3; per Math.pow a negative radicand gives NaN
        // whenever 1/n is not an integer.
        return Math.pow(zahl.getValue(), 1d/n.getValue() );
    }

    @Override
    public double measureWidth( Paint p ) {
        boolean drawGrad = true;
        if ( n instanceof Zahl && n.getValue() == 2 )
            drawGrad = false;
        double wW;
        if ( drawGrad ) {
            float originalTextSize = p.getTextSize();
            p.setTextSize(0.7f * originalTextSize);
            wW = n.measureWidth(p);
            p.setTextSize(originalTextSize);
        } else {
            wW = p.getStrokeWidth();
        }
        // Width is the radicand plus 14 stroke widths for the radical sign plus the index width,
        // or one stroke width if the index is hidden.
        return zahl.measureWidth( p ) + 14 * p.getStrokeWidth() + wW;
    }

    @Override
    public double measureHeight( Paint p ) {
        double zH = zahl.measureHeight( p );
        // Height is the tallest of a reference letter, the radicand, or the index stacked over 40%
        // of the radicand, plus one stroke width for the overbar.
        return Math.max( Math.max( Term.measureTextHeight( p, "f" ),
                zH),
                n.measureHeight( p ) + zH * .4 )
                        + p.getStrokeWidth();
    }

    @Override
    public void drawOnCanvas( Canvas canvas, Paint p, double x, double y) {
        boolean drawGrad = true;
        if ( n instanceof Zahl && n.getValue() == 2 )
            drawGrad = false;
        double zahlW = zahl.measureWidth( p );
        double zahlH = zahl.measureHeight( p );
        float originalTextSize = p.getTextSize();
        p.setTextSize(0.7f * originalTextSize);
        double nWidth;
        if ( drawGrad ) {
            nWidth = n.measureWidth(p);
        } else {
            nWidth = p.getStrokeWidth();
        }
        double nHeight = n.measureHeight( p );
        double meWidth = 10 + zahlW + p.getStrokeWidth() + nWidth;
        double meHeight =
                Math.max( Math.max( Term.measureTextHeight( p, "f" ), zahlH), nHeight + zahlH * .4 )
                        + p.getStrokeWidth();
        // middleTop is the y offset of the short tick the index sits on; e.g. index height 10 and
        // radicand height 30 give max(10, 18) = 18.
        float middleTop = (float) Math.max(nHeight, 0.6 * zahlH);
        // The index is drawn while the text is still at 0.7 size, placed so its bottom rests on
        // the tick.
        if ( drawGrad )
            n.drawOnCanvas( canvas, p, x + 2, middleTop + y - nHeight);
        p.setTextSize( originalTextSize ); // originale Textgröße wieder herstellen, um einwandfreies Zeichnen für die folgenden Bauteile zu gewährleisten
        // The radicand is right-aligned within meWidth and bottom-aligned to meHeight.
        zahl.drawOnCanvas( canvas, p, x + meWidth - zahlW + p.getStrokeWidth() + 2,
                y + meHeight - zahlH );
        // Five segments follow: the tick under the index, the falling stroke to the bottom, the
        // rising stroke to just above the radicand, the overbar to the right edge, and a short
        // downward hook of two stroke widths.
        canvas.drawLine((float) x,
                (float) y + middleTop,
                (float) (x + nWidth + 2 * p.getStrokeWidth()),
                (float) y + middleTop,
                p);
        canvas.drawLine((float) (x + nWidth + 2 * p.getStrokeWidth()),
                (float) (middleTop + y),
                (float) (x + nWidth + 4 * p.getStrokeWidth()),
                (float) (y + meHeight - p.getStrokeWidth()),
                p);
        canvas.drawLine((float) (x + nWidth + 4 * p.getStrokeWidth()),
                (float) ( y + meHeight - p.getStrokeWidth()),
                (float) (x + nWidth + 6 * p.getStrokeWidth()),
                (float) (y + meHeight - p.getStrokeWidth() - zahlH + 2 * p.getStrokeWidth()),
                p);
        canvas.drawLine((float) (x + nWidth + 6 * p.getStrokeWidth()),
                (float) (y + meHeight - p.getStrokeWidth() - zahlH + 2 * p.getStrokeWidth()),
                (float) (x + meWidth - p.getStrokeWidth()),
                (float) (y + meHeight - p.getStrokeWidth() - zahlH + 2 * p.getStrokeWidth()),
                p);
        canvas.drawLine((float) (x + meWidth - p.getStrokeWidth()),
                (float) (y + meHeight - p.getStrokeWidth() - zahlH + 2 * p.getStrokeWidth()),
                (float) (x + meWidth - p.getStrokeWidth()),
                (float) (y + meHeight - p.getStrokeWidth() - zahlH + 4 * p.getStrokeWidth()),
                p);
    }

    @Override
    public void setGraphData(GraphData data ) {
        zahl.setGraphData( data );
        n.setGraphData( data );
    }

    @Override
    public ArrayList< String > getParameters() {
        return Term.matchParameters( zahl.getParameters(), n.getParameters() );
    }

    @Override
    public boolean containsError() {
        return zahl.containsError() || n.containsError();
    }

    @Override
    public Term getDerivation() {
        // Rewrites the root as zahl^(1/n) and returns that Potenz's derivative.
        return new Potenz( zahl, new Division( new Zahl( 1 ), n )).getDerivation();
    }

    @Override
    public boolean isConstant() {
        return zahl.isConstant() && n.isConstant();
    }

    @Override
    public void setMaxDefinitionsbereich( Definitionsbereich bereich ) {
        this.maxDef = bereich;
        this.zahl.setMaxDefinitionsbereich( bereich );
        this.n.setMaxDefinitionsbereich( bereich );
    }

    @Override
    public void setDefinitionsbereich( Definitionsbereich bereich ) {
        this.def = bereich;
        this.zahl.setDefinitionsbereich( bereich );
        this.n.setDefinitionsbereich( bereich );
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
        // One Klammer layer directly around the radicand is unwrapped via getTherm before
        // trimming; the index is only trimmed.
        if ( zahl instanceof Klammer )
            zahl = ((Klammer) zahl).getTherm();
        zahl.trim();
        n.trim();
    }
}
