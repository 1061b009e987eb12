/*
 * Unit tests of Term: parsing, evaluation through an attached GraphData, derivatives, angle units,
 * parameters, rounding and drawing. They run under Robolectric with native graphics, so Paint
 * measures real text widths. parse attaches a GraphData, and value writes x into that data before
 * reading the term's value. check compares each term with a Java reference function and its
 * derivative with a central difference of that reference.
 */
package de.zalnedor.mathematics.library.functionTools;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import de.zalnedor.mathematics.graph.professional.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.function.DoubleUnaryOperator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TermTest {

	/**
	 * One Paint and one 400 by 200 canvas are shared by every check in a test.
	 */
	private final Paint paint = new Paint();
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));

	/**
	 * The term reads x from its GraphData, so setGraphData must run before this, as parse does.
	 */
	private static double value(Term t, GraphData data, double x) {
		data.setVariable(x);
		return t.getValue();
	}

	private static Term parse(String input, GraphData data) {
		Term t = Term.parse(input);
		t.setGraphData(data);
		return t;
	}

	/**
	 * Without an angle unit, radians are used.
	 */
	private void check(String input, DoubleUnaryOperator f, double... xs) {
		check(GraphData.WINKEL_RAD, input, f, xs);
	}

	/**
	 * a is set to 3 for terms that use it. Drawing onto the canvas only has to run through, and
	 * the derivative needs the same GraphData attached before it is evaluated.
	 */
	private void check(int angleUnit, String input, DoubleUnaryOperator f, double... xs) {
		GraphData data = new GraphData();
		data.setWinkelMass(angleUnit);
		data.setParameter("a", 3);
		Term t = parse(input, data);
		assertFalse(input, t.containsError());
		assertTrue(input, t.measureWidth(paint) > 0 && t.measureHeight(paint) > 0);
		t.drawOnCanvas(canvas, paint, 0, 0);
		Term d = t.getDerivation();
		d.setGraphData(data);
		for (double x : xs) {
			double h = 1e-6;
			// Central difference with h = 1e-6. For x^3 at 0.5 it gives (0.500001^3 - 0.499999^3)
			// / 2e-6 ≈ 0.75 = 3 · 0.5².
			double slope = (f.applyAsDouble(x + h) - f.applyAsDouble(x - h)) / (2 * h);
			assertEquals(input + " at " + x, f.applyAsDouble(x), value(t, data, x), 1e-9);
			// The tolerance is relative but at least 1e-4, so a slope of 12 allows an error of
			// 1.2e-3.
			assertEquals(input + "' at " + x, slope, value(d, data, x), 1e-4 * Math.max(1, Math.abs(slope)));
		}
	}

	@Test
	public void everyTermTheInputKeysInsertParsesEvaluatesAndDerives() {
		// With a = 3, sin(a) is the constant sin(3).
		check("2x^2+sin(a)", x -> 2 * x * x + Math.sin(3), -1.5, 0.5, 2);
		check("3.5-x/4*x", x -> 3.5 - x / 4 * x, -2, 1);
		check("(x+1)*(x-1)", x -> (x + 1) * (x - 1), -2, 0.5);
		check("sin(x)", Math::sin, -1, 0.3, 2);
		check("cos(x)", Math::cos, -1, 0.3, 2);
		check("tan(x)", Math::tan, -1, 0.3, 1.2);
		check("arcsin(x)", Math::asin, -0.6, 0.3, 0.8);
		check("arccos(x)", Math::acos, -0.6, 0.3, 0.8);
		check("arctan(x)", Math::atan, -2, 0.3, 3);
		check("sinh(x)", Math::sinh, -1, 0.3, 1.1);
		check("cosh(x)", Math::cosh, -1, 0.3, 1.1);
		check("tanh(x)", Math::tanh, -1, 0.3, 1.1);
		check("arcsinh(x)", x -> Math.log(x + Math.sqrt(x * x + 1)), -2, 0.3, 3);
		// Sample points stay inside each domain: x > 1 for arccosh, |x| < 1 for arcsin, arccos and
		// arctanh, and x > 0 for the logarithms and roots.
		check("arccosh(x)", x -> Math.log(x + Math.sqrt(x * x - 1)), 1.5, 3);
		check("arctanh(x)", x -> 0.5 * Math.log((1 + x) / (1 - x)), -0.5, 0.3, 0.8);
		check("x^3", x -> x * x * x, -2, 0.5, 3);
		check("e^x", Math::exp, -1, 0.5, 2);
		check("2^x", x -> Math.pow(2, x), -1, 0.5, 2);
		check("ln(x)", Math::log, 0.5, 2);
		check("log(x)", Math::log10, 0.5, 20);
		// lg is checked against the logarithm to base 2.
		check("lg(x)", x -> Math.log(x) / Math.log(2), 0.5, 8);
		check("log{3}(x)", x -> Math.log(x) / Math.log(3), 0.5, 9);
		check("√(x)", Math::sqrt, 0.5, 4);
		check("³√(x)", Math::cbrt, 0.5, 8);
		check("root{4}(x)", x -> Math.pow(x, 0.25), 0.5, 16);
		check("πx+e", x -> Math.PI * x + Math.E, -1, 2);
		check("abs(x-1)", x -> Math.abs(x - 1), -2, 3);
		check("sgn(x)", Math::signum, -2, 3);
		// derivative(x^3) must evaluate to 3x², and its own derivative is then checked against 6x.
		check("derivative(x^3)", x -> 3 * x * x, -2, 0.5);
		check("round(x)", x -> Math.round(x), -2.3, 1.6);
		check("ceil(x)", Math::ceil, -2.3, 1.6);
		check("floor(x)", Math::floor, -2.3, 1.6);
		// A minus sign right after an operator is read as a negative operand; square and curly
		// brackets group like parentheses.
		check("2*-x", x -> -2 * x, -1, 3);
		check("x/-2", x -> x / -2, 1, 4);
		check("[x+1]*{x-1}", x -> (x + 1) * (x - 1), -2, 0.5);
	}

	@Test
	public void aFactorialBeyondTheIntRangeEnds() {
		GraphData data = new GraphData();
		Term t = parse("fak(x)", data);
		assertEquals(24, value(t, data, 4), 0);
		// An argument of 3e9 lies beyond the int range, and the result must be positive infinity
		// rather than a wrapped value.
		assertEquals(Double.POSITIVE_INFINITY, value(t, data, 3e9), 0);
	}

	@Test
	public void everyParameterOfThePopupIsAParameter() {
		// Each name is parsed inside 2px and must be its only parameter. With p = 1.5 and x = 2
		// the value is 2 · 1.5 · 2 = 6.
		for (String p : Arrays.asList("a", "b", "c", "d", "α", "β", "γ", "δ", "ε", "η", "κ", "λ", "μ")) {
			GraphData data = new GraphData();
			Term t = parse("2" + p + "x", data);
			assertEquals(Arrays.asList(p), t.getParameters());
			data.setParameter(p, 1.5);
			assertEquals(p, 6, value(t, data, 2), 1e-12);
		}
	}

	@Test
	public void lettersOfAFunctionNameAreNoImpliedProduct() {
		GraphData data = new GraphData();
		data.setParameter("a", 3);
		data.setParameter("b", 5);
		// Even with a and b set, function names such as abs, acos and max evaluate as functions.
		// For example 2abs(x)+1 at -3 gives 2 · 3 + 1 = 7.
		assertEquals(2, value(parse("abs(x)", data), data, -2), 1e-12);
		assertEquals(Math.acos(0.5), value(parse("arccos(x)", data), data, 0.5), 1e-12);
		assertEquals(Math.acos(0.5), value(parse("acos(x)", data), data, 0.5), 1e-12);
		assertEquals(Math.log(2 + Math.sqrt(3)), value(parse("arccosh(x)", data), data, 2), 1e-12);
		assertEquals(4, value(parse("max(x,1)", data), data, 4), 1e-12);
		assertEquals(7, value(parse("2abs(x)+1", data), data, -3), 1e-12);
		// implied products that are no function name stay products
		assertEquals(8, value(parse("2x", data), data, 4), 1e-12);
		assertEquals(8, value(parse("x2", data), data, 4), 1e-12);
		assertEquals(6, value(parse("2a", data), data, 0), 1e-12);
		// ab with a = 3 and b = 5 is 15, and ax at x = 4 is 12.
		assertEquals(15, value(parse("ab", data), data, 0), 1e-12);
		assertEquals(12, value(parse("ax", data), data, 4), 1e-12);
		assertEquals(2, value(parse("2sin(x)", data), data, Math.PI / 2), 1e-12);
		// (x-1)x at x = 4 is 3 · 4 = 12.
		assertEquals(12, value(parse("(x-1)x", data), data, 4), 1e-12);
	}

	@Test
	public void anglesFollowTheAngleUnit() {
		GraphData data = new GraphData();
		// In this unit a quarter turn is 90, so sin(90) = 1, arcsin(1) = 90, arccos(0.5) = 60 and
		// arctan(1) = 45.
		data.setWinkelMass(GraphData.WINKEL_DEG);
		assertEquals(1, value(parse("sin(x)", data), data, 90), 1e-12);
		assertEquals(90, value(parse("arcsin(x)", data), data, 1), 1e-9);
		assertEquals(60, value(parse("arccos(x)", data), data, 0.5), 1e-9);
		assertEquals(45, value(parse("arctan(x)", data), data, 1), 1e-9);
		// Here a quarter turn is 100, so arctan(1) = 50.
		data.setWinkelMass(GraphData.WINKEL_NDEG);
		assertEquals(1, value(parse("sin(x)", data), data, 100), 1e-12);
		assertEquals(100, value(parse("arcsin(x)", data), data, 1), 1e-9);
		assertEquals(50, value(parse("arctan(x)", data), data, 1), 1e-9);
		data.setWinkelMass(GraphData.WINKEL_RAD);
		assertEquals(Math.PI / 2, value(parse("arcsin(x)", data), data, 1), 1e-12);

		// derivatives of angles count in the same unit, and hyperbolic functions take no angle
		double deg = Math.PI / 180;
		// The reference functions convert x to radians, so the expected slope includes the factor
		// π/180. For example, sin' at 30 is cos(30°) · π/180 ≈ 0.01511.
		check(GraphData.WINKEL_DEG, "sin(x)", x -> Math.sin(x * deg), 30, 100);
		check(GraphData.WINKEL_DEG, "cos(x)", x -> Math.cos(x * deg), 30, 100);
		check(GraphData.WINKEL_DEG, "tan(x)", x -> Math.tan(x * deg), 30, 100);
		// In this unit π corresponds to 200, so sin(2x) is compared with sin(2xπ/200).
		check(GraphData.WINKEL_NDEG, "sin(2x)", x -> Math.sin(2 * x * Math.PI / 200), 30);
		// Inverse functions return this unit, so each radian reference is divided by π/180.
		check(GraphData.WINKEL_DEG, "arcsin(x)", x -> Math.asin(x) / deg, -0.6, 0.3);
		check(GraphData.WINKEL_DEG, "arccos(x)", x -> Math.acos(x) / deg, -0.6, 0.3);
		check(GraphData.WINKEL_DEG, "arctan(x)", x -> Math.atan(x) / deg, -2, 0.3);
		check(GraphData.WINKEL_DEG, "sinh(x)", Math::sinh, -1, 1.1);
		check(GraphData.WINKEL_DEG, "cosh(x)", Math::cosh, -1, 1.1);
		check(GraphData.WINKEL_DEG, "tanh(x)", Math::tanh, -1, 1.1);
		check(GraphData.WINKEL_NDEG, "arcsinh(x)", x -> Math.log(x + Math.sqrt(x * x + 1)), -2, 3);
		check(GraphData.WINKEL_DEG, "arccosh(x)", x -> Math.log(x + Math.sqrt(x * x - 1)), 1.5, 50);
		check(GraphData.WINKEL_DEG, "arctanh(x)", x -> 0.5 * Math.log((1 + x) / (1 - x)), -0.5, 0.8);
	}

	@Test
	public void theIndexOfARootIsPartOfItsParametersAndErrors() {
		GraphData data = new GraphData();
		Term t = parse("root{a}(x)", data);
		assertEquals(Arrays.asList("a"), t.getParameters());
		data.setParameter("a", 3);
		// With a = 3 as the index, the root of 8 is 2.
		assertEquals(2, value(t, data, 8), 1e-12);
		// An error inside the index marks the whole term as wrong.
		assertTrue(Term.parse("root{x+}(4)").containsError());
		assertFalse(Term.parse("root{3}(4)").containsError());
	}

	@Test
	public void aDerivativeOfAWrongTermIsWrong() {
		assertTrue(Term.parse("derivative(x+)").containsError());
		assertFalse(Term.parse("derivative(x^2)").containsError());
	}

	@Test
	public void roundingToTensWithNegativePlaces() {
		// With -2 places, 1234 rounds to 1200, 1299 goes down to 1200 and 1201 goes up to 1300;
		// with 2 places, 3.14159 becomes 3.14.
		assertEquals(1200, new Runden(new Zahl(1234), new Zahl(-2)).getValue(), 1e-9);
		assertEquals(1200, new Abrunden(new Zahl(1299), new Zahl(-2)).getValue(), 1e-9);
		assertEquals(1300, new Aufrunden(new Zahl(1201), new Zahl(-2)).getValue(), 1e-9);
		assertEquals(3.14, new Runden(new Zahl(3.14159), new Zahl(2)).getValue(), 1e-12);
	}

	@Test
	public void roundingAndAbsoluteValueLeaveRoomForTheirOperand() {
		paint.setTextSize(30);
		Term floor = Term.parse("floor(1/x)");
		floor.trim();
		// floor(1/x) must be at least as tall as its operand 1/x.
		assertTrue(floor.measureHeight(paint) >= Term.parse("1/x").measureHeight(paint));

		Ui.TextCanvas c = new Ui.TextCanvas();
		Term abs = Term.parse("abs(x)");
		abs.trim();
		// The term is drawn at x = 10, and TextCanvas records each text and where it starts.
		abs.drawOnCanvas(c, paint, 10, 0);
		assertEquals(Arrays.asList("|", "x", "|"), c.texts);
		// The bars sit right against x with no gap, and the right bar ends exactly at 10 plus the
		// measured width.
		assertEquals(10 + paint.measureText("|"), c.xs.get(1), 1e-3);
		assertEquals(c.xs.get(1) + paint.measureText("x"), c.xs.get(2), 1e-3);
		assertEquals(10 + abs.measureWidth(paint), c.xs.get(2) + paint.measureText("|"), 1e-3);

		// max and min must measure the same height.
		assertEquals(Term.parse("max(x,1)").measureHeight(paint), Term.parse("min(x,1)").measureHeight(paint), 0);

		// the bar over a root with an index ends over its radicand
		c = new Ui.TextCanvas();
		Term root = Term.parse("root{3}(x)");
		root.trim();
		root.drawOnCanvas(c, paint, 10, 0);
		assertEquals(Arrays.asList("3", "x"), c.texts);
		// TextCanvas keeps the rightmost point of any line drawn, and the bar must not reach past
		// the right end of x.
		assertTrue(c.lineRight <= c.ends.get(1));
	}
}
