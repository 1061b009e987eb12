/*
 * Defines the common contract of every node in an expression tree and builds such trees from text.
 * parse works top-down. It cuts the string at the weakest top-level operator and recurses on both
 * halves: sum and difference first, then product, division and remainder, then implied products,
 * then powers. Only when no operator is found does it read a function call, a bracket or a leaf
 * such as x, a parameter, e, π or a number. The static helpers classify single characters for the
 * implied-product test, merge parameter lists without duplicates and measure text height for
 * subclasses that draw themselves.
 */
package de.zalnedor.mathematics.library.functionTools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Locale;

public abstract class Term {
    // PUBLIC METHODE
    /**
     * Gibt den Wert eines Terms zurück; mithilfe des Wertes von x.
     */
    public abstract double getValue();

    /**
     * Berechnet die Länge des Terms in Pixel. Mithilfe der Zeichengröße, anhand des bereitsgestellten Paint.
     * @param p Paint anhand dessen man die Baite ermitteln kann.
     * @return Die länge des Zeichens.
     */
    public abstract double measureWidth(Paint p);

    /**
     * Gibt das Maxiamle vorkommende Höhe an
     */
    public abstract double measureHeight(Paint p);

    /**
     * Zeichnet das Zeichen auf den bereitgestellten Canvas,
     * an der Positon der x und y Koordinaten. (LINKE OBERE ECKE)
     *
     * @param canvas Der Canvas auf den gezeichnet wird.
     * @param p      Der Paint anhand dessen man eevtl die höhe und Breite ermitteln kann für die Platzierung.
     * @param x      Die x Position des Zeichens. (LINKE OBERE ECKE)
     * @param y      Die y Position des Zeichens. (LINKE OBERE ECKE)
     */
    public abstract void drawOnCanvas(Canvas canvas, Paint p, double x, double y);

    /**
     * Setzt GraphData für die Berechnung und mögliche Notwendige anpassungen.
     *
     * @param data erforderliches Objekt für die Berechenung
     */
    public abstract void setGraphData(GraphData data);

    /**
     * Gibt alle Parameter zurück, die in der Funktion enthalten sind.
     *
     * @return Liste aller verwendeten Parameter in der Funktion.
     */
    public abstract ArrayList<String> getParameters();

    /**
     * Gibt zurück ob der Term Fehler enhält.
     *
     * @return Wahr, wenn der Term einen Fehler enhält.
     */
    public abstract boolean containsError();

    /**
     * Gibt die Ableitung des Terms zurück.
     *
     * @return Abgeleiteter Term.
     */
    public abstract Term getDerivation();

    /**
     * Gibt zurück ob der Term Konstant ist, also nicht von x abhängig.
     *
     * @return Wahr, wenn der Term nicht von x abhängig ist.
     */
    public abstract boolean isConstant();

    /**
     * Joins two lists into a new one that keeps first-seen order and drops duplicates: [a, b] and
     * [b, c] give [a, b, c]. Neither input list is changed.
     */
    public static ArrayList<String> matchParameters(ArrayList<String> lista, ArrayList<String> listb) {
        ArrayList<String> retlist = new ArrayList<>();

        for (String itema : lista) {
            if (!retlist.contains(itema)) {
                retlist.add(itema);
            }
        }

        for (String itema : listb) {
            if (!retlist.contains(itema)) {
                retlist.add(itema);
            }
        }

        return retlist;
    }

    /**
     * Same merge for any number of lists, in argument order; called with no lists it returns an
     * empty list.
     */
    public static ArrayList<String> matchAllParamters(ArrayList<String>... lists) {
        ArrayList<String> retlist = new ArrayList<>();

        for (ArrayList<String> a : lists) {
            for (String itema : a) {
                if (!retlist.contains(itema)) {
                    retlist.add(itema);
                }
            }
        }

        return retlist;
    }

    /**
     * Null, empty or blank text, unbalanced brackets and unreadable leaves yield ErrorInput nodes
     * instead of a tree.
     */
    public static Term parse(String term) {
        Term retTerm = null;
        if (term == null) {
            retTerm = new ErrorInput(term);
        } else {
            // Spaces are dropped and case is folded first, so "2 X" is read as "2x".
            term = term.replace(" ", "");
            term = term.toLowerCase();

            // z is the scan index reused by every loop below. u is the bracket depth, where (, {
            // and [ all count alike.
            int z = 0;
            int u = 0;
            int len = term.length();

            if (term.length() != 0) {
                // Leading plus signs are dropped, but at least one character is kept: "++3"
                // becomes "3".
                while (term.length() > 1 && term.charAt(0) == '+') {
                    term = term.substring(1);
                }
                len = term.length();

                // Das letzte Vorkommen eines Operators auf oberster Ebene bestimmt die Aufteilung
                if (retTerm == null) {
                    // The loop does not stop at a match, so operators group to the left: "5-3-1"
                    // becomes Differenz(parse("5-3"), parse("1")) = 1. The check z > 0 keeps a
                    // leading sign from counting as a binary operator. A sign directly after ^, *,
                    // ⋅, / or % belongs to the operand after it, as in "x^-2" or "2*-3".
                    for (z = 0; z < len; z++) {
                        char c = term.charAt(z);

                        char before = ' ';
                        if (z > 0) {
                            before = term.charAt(z - 1);
                        }

                        if (u == 0) {
                            // A closing bracket at depth 0 has no partner, so the whole string
                            // becomes an ErrorInput, as with ")x(".
                            if(c == ')' || c == '}' || c == ']') {
                                retTerm = new ErrorInput(term);
                                break;
                            }

                            if (c == '(' || c == '{' || c == '[') {
                                u++;
                            } else {
                                if (c == '+' && "^*⋅/%".indexOf(before) < 0 && z > 0) {
                                    retTerm = new Summe(parse(term.substring(0, z)), parse(term.substring(z + 1)));
                                } else if (c == '-' && "^*⋅/%".indexOf(before) < 0 && z > 0) {
                                    retTerm = new Differenz(parse(term.substring(0, z)), parse(term.substring(z + 1)));
                                }
                            }
                        } else {
                            if (c == ')' || c == '}' || c == ']') {
                                u--;
                            } else if (c == '(' || c == '{' || c == '[') {
                                u++;
                            }
                        }
                    }
                }

                // Any bracket left open makes the input an ErrorInput. When this is not hit, u is
                // 0 for every later loop, because all of them only run while retTerm is still
                // null.
                if (u != 0) {
                    retTerm = new ErrorInput(term);
                }

                // A leading minus is reached only when no top-level + or - follows it, so it binds
                // weaker than *, / and ^: "-2^2" becomes Negativ(parse("2^2")) and "-x*3" becomes
                // Negativ(parse("x*3")).
                if (retTerm == null && term.charAt(0) == '-') {
                    retTerm = new Negativ(parse(term.substring(1)));
                }

                // Splits at the last top-level *, ⋅, / or %, since the loop keeps overwriting
                // retTerm: "8/4/2" becomes Division(parse("8/4"), parse("2")). Every earlier match
                // is parsed too and then dropped.
                if (retTerm == null) {
                    for (z = 0; z < len; z++) {
                        char c = term.charAt(z);

                        if (u == 0) {
                            if (c == ')' || c == '}' || c == ']') {
                                retTerm = new ErrorInput(term);
                                break;
                            }

                            if (c == '(' || c == '{' || c == '[') {
                                u++;
                            } else {
                                if (c == '*' || c == '⋅') {
                                    retTerm = new Produkt(parse(term.substring(0, z)), parse(term.substring(z + 1)));
                                } else if (c == '/') {
                                    retTerm = new Division(parse(term.substring(0, z)), parse(term.substring(z + 1)));
                                } else if (c == '%') {
                                    retTerm = new Rest(parse(term.substring(0, z)), parse(term.substring(z + 1)));
                                }
                            }
                        } else {
                            if (c == ')' || c == '}' || c == ']') {
                                u--;
                            } else if (c == '(' || c == '{' || c == '[') {
                                u++;
                            }
                        }
                    }
                }

                if (retTerm == null) {
                    // Implied multiplication. The split keeps the current character on the right
                    // side, so "2x" becomes Produkt(parse("2"), parse("x")). Opening brackets only
                    // raise the depth and never reach the check, and letters inside a function
                    // name such as "abs(" are no product.
                    for (z = 0; z < len; z++) {
                        char c = term.charAt(z);

                        if (u == 0) {
                            if (c == ')' || c == '}' || c == ']') {
                                retTerm = new ErrorInput(term);
                                break;
                            }

                            if (c == '(' || c == '{' || c == '[') {
                                u++;
                            } else {
                                // z > 0 both skips the first character and lets isInFunctionName
                                // read term.charAt(z - 1). "2sin(x)" splits before s into
                                // Produkt(parse("2"), parse("sin(x)")), while "abs(x)" does not
                                // split between a and b. The last match wins, so "2ab" becomes
                                // Produkt(parse("2a"), parse("b")).
                                if (z > 0 && isOperatorlessMultiplication(term.charAt(z - 1), c) && !isInFunctionName(term, z)) {
                                    retTerm = new Produkt(parse(term.substring(0, z)), parse(term.substring(z)));
                                }
                            }
                        } else {
                            if (c == ')' || c == '}' || c == ']') {
                                u--;
                            } else if (c == '(' || c == '{' || c == '[') {
                                u++;
                            }
                        }
                    }
                }

                // Powers are also split at the last top-level ^, so they group to the left:
                // "2^3^2" becomes Potenz(parse("2^3"), parse("2")).
                if (retTerm == null) {
                    for (z = 0; z < len; z++) {
                        char c = term.charAt(z);

                        if (u == 0) {
                            if (c == ')' || c == '}' || c == ']') {
                                retTerm = new ErrorInput(term);
                                break;
                            }

                            if (c == '(' || c == '{' || c == '[') {
                                u++;
                            } else {
                                if (c == '^') {
                                    retTerm = new Potenz(parse(term.substring(0, z)), parse(term.substring(z + 1)));
                                }
                            }
                        } else {
                            if (c == ')' || c == '}' || c == ']') {
                                u--;
                            } else if (c == '(' || c == '{' || c == '[') {
                                u++;
                            }
                        }
                    }
                }

                if (retTerm == null) {

                    // Reached only when no top-level operator exists. A string that starts with a
                    // bracket is unwrapped by dropping its first and last character. Otherwise the
                    // text before the first ( or { is taken as the function name, and the rest,
                    // brackets included, as its argument.
                    if (term.charAt(0) != '(' && term.charAt(0) != '[' && term.charAt(0) != '{') {
                        String fkt = "";
                        String rest = "";
                        for (z = 0; z < len; z++) {
                            char c = term.charAt(z);

                            if (c == '(' || c == '{') {
                                fkt = term.substring(0, z);
                                rest = term.substring(z);
                                break;
                            }
                        }

                        // A name not in this list leaves retTerm null, so "foo(x)" falls through
                        // to the leaf checks and ends as an ErrorInput. Text with no ( or { leaves
                        // fkt empty and is read as a leaf.
                        if (fkt.length() != 0) {
                            if (fkt.equals("sqrt") || fkt.equals("√")) {
                                retTerm = new Wurzel(parse(rest));
                            } else if (fkt.equals("cbrt") || fkt.equals("qbrt") || fkt.equals("³√") || fkt.equals("∛")) {
                                retTerm = new Wurzel(parse(rest), new Zahl(3d));
                            } else if (fkt.equals("root")) {
                                // root{n}(a) reads the index from between the braces and the
                                // radicand from after the closing brace. "root{3}(8)" gives base
                                // "3" and number "(8)", so Wurzel(parse("(8)"), parse("3")).
                                // Without braces the one-argument Wurzel is built.
                                if (rest.charAt(0) == '{') {
                                    int i = 1;

                                    String base = "";

                                    for (; i < rest.length(); i++) {
                                        char c = rest.charAt(i);
                                        if (c == '}') {
                                            break;
                                        }
                                        base += c;
                                    }

                                    String number = "";

                                    if (i + 1 < rest.length()) {
                                        number = rest.substring(i + 1);
                                    }

                                    if (base == "") {
                                        base = "2";
                                    }

                                    retTerm = new Wurzel(parse(number), parse(base));
                                } else {
                                    retTerm = new Wurzel(parse(rest));
                                }
                            } else if (fkt.equals("sin")) {
                                retTerm = new Sinus(parse(rest));
                            } else if (fkt.equals("cos")) {
                                retTerm = new Cosinus(parse(rest));
                            } else if (fkt.equals("tan")) {
                                retTerm = new Tangens(parse(rest));
                            } else if (fkt.equals("arcsin") || fkt.equals("asin")) {
                                retTerm = new ArcusSinus(parse(rest));
                            } else if (fkt.equals("arccos") || fkt.equals("acos")) {
                                retTerm = new ArcusCosinus(parse(rest));
                            } else if (fkt.equals("arctan") || fkt.equals("atan")) {
                                retTerm = new ArcusTangens(parse(rest));
                            } else if (fkt.equals("sinh")) {
                                retTerm = new SinusHyperbolicus(parse(rest));
                            } else if (fkt.equals("cosh")) {
                                retTerm = new CosinusHyperbolicus(parse(rest));
                            } else if (fkt.equals("tanh")) {
                                retTerm = new TangensHyperbolicus(parse(rest));
                            } else if (fkt.equals("arcsinh") || fkt.equals("asinh")) {
                                retTerm = new ArcussinusHyperbolicus(parse(rest));
                            } else if (fkt.equals("arccosh") || fkt.equals("acosh")) {
                                retTerm = new ArcuscosinusHyperbolicus(parse(rest));
                            } else if (fkt.equals("arctanh") || fkt.equals("atanh")) {
                                retTerm = new ArcustangensHyperbolicus(parse(rest));
                            } else if (fkt.equals("round")) {
                                retTerm = new Runden(parse(rest));
                            } else if (fkt.equals("ceil")) {
                                retTerm = new Aufrunden(parse(rest));
                            } else if (fkt.equals("floor")) {
                                retTerm = new Abrunden(parse(rest));
                            } else if (fkt.equals("abs")) {
                                retTerm = new Betrag(parse(rest));
                            } else if (fkt.equals("fak")) {
                                retTerm = new Fakultaet(parse(rest));
                            } else if (fkt.equals("log")) {
                                // log{b}(a) is read the same way as root, with the base from the
                                // braces and the operand after the closing brace: "log{2}(8)"
                                // becomes Logarithmus(parse("(8)"), parse("2")). Without braces
                                // the one-argument Logarithmus is built.
                                if (rest.charAt(0) == '{') {
                                    int i = 1;

                                    String base = "";

                                    for (; i < rest.length(); i++) {
                                        char c = rest.charAt(i);
                                        if (c == '}') {
                                            break;
                                        }
                                        base += c;
                                    }

                                    String number = "";

                                    if (i + 1 < rest.length()) {
                                        number = rest.substring(i + 1);
                                    }

                                    if (base == "") {
                                        base = "10";
                                    }

                                    retTerm = new Logarithmus(parse(number), parse(base));
                                } else {
                                    retTerm = new Logarithmus(parse(rest));
                                }
                            } else if (fkt.equals("ln")) {
                                retTerm = new NatuerlicherLogarithmus(parse(rest));
                            } else if (fkt.equals("lg")) {
                                retTerm = new Logarithmus(parse(rest), new Zahl(2D));
                            } else if (fkt.equals("derivation") || fkt.equals("derivative")) {
                                retTerm = new Derivation(parse(rest));
                            } else if (fkt.equals("sgn") || fkt.equals("signum")) {
                                retTerm = new Vorzeichen(parse(rest));
                            } else if (fkt.equals("min")) {
                                // The outer brackets are cut off by dropping the first and last
                                // character, and the rest is split at every comma: "(1,x,3)" gives
                                // three argument terms for Minimum.
                                rest = rest.substring(1, rest.length() - 1);

                                String[] wo = rest.split(",");
                                Term[] t = new Term[wo.length];
                                int y = 0;

                                for (String wor : wo) {
                                    t[y++] = parse(wor);
                                }

                                retTerm = new Minimum(t);
                            } else if (fkt.equals("max")) {
                                // Built the same way as min, here for Maximum.
                                rest = rest.substring(1, rest.length() - 1);

                                String[] wo = rest.split(",");
                                Term[] t = new Term[wo.length];
                                int y = 0;

                                for (String wor : wo) {
                                    t[y++] = parse(wor);
                                }

                                retTerm = new Maximum(t);
                            }
                        }
                    } else {
                        retTerm = new Klammer(parse(term.substring(1, len - 1)));
                    }

                }

                // Leaves: x, the single-letter parameters, e and π get their own nodes. Anything
                // else must parse as a double, such as "2.5", or it becomes an ErrorInput.
                if (retTerm == null) {
                    if (term.equals("x")) {
                        retTerm = new Variable();
                    } else if (term.equals("a") ||
                            term.equals("b") ||
                            term.equals("c") ||
                            term.equals("d") ||
                            term.equals("α") ||
                            term.equals("β") ||
                            term.equals("γ") ||
                            term.equals("δ") ||
                            term.equals("ε") ||
                            term.equals("η") ||
                            term.equals("κ") ||
                            term.equals("λ") ||
                            term.equals("μ")) {
                        retTerm = new Konstante(term);
                    } else if (term.equals("e") || term.equals("ℇ")) {
                        retTerm = new E();
                    } else if (term.equals("π")) {
                        retTerm = new PI();
                    } else {
                        try {
                            retTerm = new Zahl(Double.parseDouble(term));
                        } catch (NumberFormatException e) {
                            retTerm = new ErrorInput(term);
                        }
                    }
                }
            } else {
                retTerm = new ErrorInput(term);
            }
        }

        return retTerm;
    }

    /**
     * Decides, from the character before (zb) and the current one (aktZ), whether two neighbours
     * form a product without a sign. Because && binds tighter than ||, the != '^' test only guards
     * the first case: a ) followed by anything but ) or ^, as in "(x+1)x". The other cases pair x
     * with a digit, parameter, e or π in either order, a digit with a parameter, a digit followed
     * by an ASCII letter, a parameter with π, or two parameters.
     */
    public static boolean isOperatorlessMultiplication(char zb, char aktZ) {
        if (aktZ != '^'
                && (zb == ')' && aktZ != ')')
                || ((zb == 'x' || zb == 'X') && isZahl(String.valueOf(aktZ)))
                || ((aktZ == 'x' || aktZ == 'X') && isZahl(String.valueOf(zb)))
                || (isParameter(String.valueOf(zb)) && isInt(String.valueOf(aktZ)))
                || (isParameter(String.valueOf(aktZ)) && isInt(String.valueOf(zb)))
                || (isParameter(String.valueOf(zb)) && aktZ == 'π')
                || (isParameter(String.valueOf(aktZ)) && zb == 'π')
                || (isBuchstabe(String.valueOf(aktZ)) && isInt(String.valueOf(zb)))
                || (isParameter(String.valueOf(aktZ)) && isParameter(String.valueOf(zb)))) {
            return true;
        }

        return false;
    }

    /**
     * True when the letters before and at z belong to one function name: a run of letters that
     * ends at ( or {, as in "abs(x)" or "arccos(x)".
     */
    private static boolean isInFunctionName(String term, int z) {
        // Callers guarantee z > 0. The scan moves z past the letters from z on, so "ab" with
        // nothing after gives false and is split as a product.
        if (!isBuchstabe(String.valueOf(term.charAt(z - 1)))) {
            return false;
        }
        while (z < term.length() && isBuchstabe(String.valueOf(term.charAt(z)))) {
            z++;
        }
        return z < term.length() && (term.charAt(z) == '(' || term.charAt(z) == '{');
    }

    /**
     * Matches exactly one ASCII letter; Greek letters, digits and longer strings give false.
     */
    public static boolean isBuchstabe(String i) {
        return i.matches("[a-zA-Z]");
    }

    /**
     * Lower-cases first, so "A" counts as a parameter too. The set matches the constants that
     * parse turns into Konstante nodes.
     */
    public static boolean isParameter(String i) {
        i = i.toLowerCase();
        return (i.equals("a") ||
                i.equals("b") ||
                i.equals("c") ||
                i.equals("d") ||
                i.equals("α") ||
                i.equals("β") ||
                i.equals("γ") ||
                i.equals("δ") ||
                i.equals("ε") ||
                i.equals("η") ||
                i.equals("κ") ||
                i.equals("λ") ||
                i.equals("μ"));
    }

    /**
     * True for parameters, e, ℇ, π and anything Integer.parseInt accepts. In the single-character
     * calls above, that means one digit.
     */
    public static boolean isZahl(String i) {
        i = i.toLowerCase(Locale.GERMANY);
        return isParameter(i) ||
                (i.equals("e") || i.equals("ℇ")) ||
                (i.equals("π")) ||
                isInt(i);
    }

    /**
     * The size of one radian in the angle unit of the data that the term gets: 1, 180/π or 200/π.
     * Derivatives of angle functions scale by it.
     */
    protected static Term winkelFaktor() {
        // atan(1) is π/4 in radians, 45 in degrees and 50 in gon.
        return new Division(new ArcusTangens(new Zahl(1d)), new Zahl(Math.PI / 4));
    }

    /**
     * Uses the taller of the text's drawn bounds and the paint's text size, cut to an int: bounds
     * 14 high with text size 16.5 give 16.
     */
    protected static int measureTextHeight(Paint p, String text) {
        Rect rect = new Rect();

        p.getTextBounds(text, 0, text.length(), rect);
        return (int) Math.max(rect.height(), p.getTextSize());
    }

    /**
     * Accepts what Integer.parseInt accepts, so "-3" is true while "2.5" and "" are false.
     */
    public static boolean isInt(String i) {
        boolean r = false;

        try {
            Integer.parseInt(i);

            r = true;
        } catch (NumberFormatException e) {
            r = false;
        }

        return r;
    }

    /**
     * Tangens and TangensHyperbolicus keep the range passed here and hand it on to their operand,
     * and Variable checks x against both ranges.
     */
    public abstract void setMaxDefinitionsbereich(Definitionsbereich bereich);

    public abstract void setDefinitionsbereich(Definitionsbereich bereich);

    public abstract Definitionsbereich getMaxDefinitionsbereich();

    public abstract Definitionsbereich getDefinitionsbereich();

    public abstract void trim();
}
