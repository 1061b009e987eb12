/*
 * Renders one GraphFunction as a typeset formula: the plain definition name(x)=term, its first or
 * second derivative written as a d/dx fraction, an indefinite integral, or a definite integral
 * with its bounds and numeric result. setFunction and setFunctionType choose what is shown, and
 * onMeasure sizes the view from the same text widths that onDraw uses to place text. One paint,
 * with an italic asset font and density-scaled sizes, is shared by measuring and drawing, so any
 * size change affects both. A nonzero function index is drawn lowered after the name as a
 * subscript.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FunctionDrawerView extends View {

	/**
	 * Distinct codes that select the layout in onMeasure and onDraw; any other value falls through
	 * to the plain definition layout.
	 */
	public static final int FUNCTION_TYPE_NORMAL = 43234;
	public static final int FUNCTION_TYPE_DERIVATIVE = 54325;
	public static final int FUNCTION_TYPE_SECOND_DERIVATIVE = 54326;
	public static final int FUNCTION_TYPE_INTEGRAL = 43455;
	public static final int FUNCTION_BESTIMMTES_INTEGRAL_RESULT = 42324;
	
	private int functionType=FUNCTION_TYPE_NORMAL;
	/**
	 * Lower bound, upper bound and result for the definite-integral layout, set together through
	 * setIntegralInfo and printed with df.
	 */
	private double untereIntegralGrenze=0;
	private double obereIntegralGrenze=0;
	private double integralResult=0;
	/**
	 * When false, the definite-integral layout puts a | on each side of the integrand.
	 */
	private boolean integral=false;
	
	/**
	 * Display density, used by getPixel to turn dip into pixels.
	 */
	private float SCALE;
	private NumberFormat df;
	private Paint paint;
	private GraphFunction function;
	
	private Context context;
	
	public FunctionDrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}
	
	public FunctionDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	public FunctionDrawerView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	/**
	 * Every constructor calls this, so SCALE is set before getPixel runs, giving 20 dip text and a
	 * 1 dip stroke; createFromAsset throws if the timesi.ttf asset is absent.
	 */
	private void init()
	{
		this.SCALE=this.getContext().getResources().getDisplayMetrics().density;
		paint= new Paint();
		paint.setColor(Color.WHITE);
		Typeface tnr = Typeface.createFromAsset(context.getAssets(), "timesi.ttf");
		paint.setTypeface(tnr);
		paint.setTextSize(getPixel(20));
		paint.setStrokeWidth(getPixel(1));
		// Locale-aware format for the bounds and the result, with at most 8 fraction digits.
		df = DecimalFormat.getInstance();
		df.setMaximumFractionDigits(8);
	}
	
	/**
	 * The first argument is the lower bound and the second the upper bound, although the fields
	 * are assigned in the opposite order.
	 */
	public void setIntegralInfo(double ui, double oi, double res, boolean integral)
	{
		obereIntegralGrenze=oi;
		untereIntegralGrenze=ui;
		integralResult=res;
		this.integral=integral;
	}
	
	public void setFunction(GraphFunction func)
	{
		function=func;
	}
	
	/**
	 * Derivative and both integral types that use it shrink the text to 15 dip, and nothing
	 * restores 20 dip afterwards; set the type before the view is measured.
	 */
	public void setFunctionType(int functionType)
	{
		this.functionType=functionType;
		if(this.functionType==FUNCTION_TYPE_DERIVATIVE || this.functionType==FUNCTION_TYPE_INTEGRAL || this.functionType==FUNCTION_TYPE_SECOND_DERIVATIVE)
		{
			paint.setTextSize(getPixel(15));
		}
	}
	
	public int getFunctionType()
	{
		return functionType;
	}
	
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
		// Without a function, the view takes the full size the parent's specs offer.
		if(function==null)
		{
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}
		else
		{
			float add=0;
			// Index 0 means no subscript; any other index adds its own text width.
			if(function.getIndex()!=0)
			{
				add=paint.measureText(String.valueOf(function.getIndex()));
			}
			if(this.getFunctionType()==FUNCTION_TYPE_DERIVATIVE)
			{
				// The width measures the whole formula as one line, and the height fits two text
				// rows (numerator and denominator) plus 5 px, e.g. 30 px text gives 65.
				setMeasuredDimension((int)(paint.measureText(" "+function.getName()+"'(x)=dx "+function.getName()+"(x)   ")+add), (int)(paint.getTextSize()*2+5));
			}
			else if(this.getFunctionType() == FUNCTION_TYPE_SECOND_DERIVATIVE)
			{
				setMeasuredDimension((int)(paint.measureText(" "+function.getName()+"''(x)=d2x "+function.getName()+"(x)   ")+add), (int)(paint.getTextSize()*2+5));
			}
			else if (this.getFunctionType()==FUNCTION_TYPE_INTEGRAL)
			{
				// The height is 1.5 times the tight pixel height of a sample string, not of the
				// drawn text.
				setMeasuredDimension((int)(function.getTerm().measureWidth(paint)+paint.measureText(" ∫ "+function.getName()+"(x) dx")+add), (int)(1.5*textHeight(" "+function.getName()+"'(x)=dx f(x)   ")));
			}
			else if (this.getFunctionType()==FUNCTION_BESTIMMTES_INTEGRAL_RESULT)
			{
				int widthMeasure=(int)(function.getTerm().measureWidth(paint)+paint.measureText(" ∫ "+function.getName()+"(x) dx="+df.format(integralResult))+add);
				// The view is at least as wide as the longer of the two printed bounds.
				widthMeasure=Math.max(widthMeasure, (int)Math.max(paint.measureText(df.format(obereIntegralGrenze)), paint.measureText(df.format(untereIntegralGrenze))));
				if(!integral)
				{
					add+=paint.measureText("||");
				}
				// Three text rows: upper bound, formula and lower bound.
				setMeasuredDimension(widthMeasure, (int)(3*paint.getTextSize()));
			}
			else
			{
				// Half a text size plus the taller of the name text and the term, e.g. 40 px text
				// and a 100 px term give 120.
				setMeasuredDimension((int)(function.getTerm().measureWidth(paint)+paint.measureText(" "+function.getName()+"(x)=")+add), (int)(paint.getTextSize()/2+Math.max(textHeight("f(x)="), function.getTerm().measureHeight(paint))));
			}
		}
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		if(function==null)
		{
			
		}
		else
		{
			if(this.getFunctionType()==FUNCTION_TYPE_DERIVATIVE)
			{
				// This baseline centres one text line vertically, while the numerator sits on the
				// top row and the denominator on the bottom edge.
				float bruchUphohe = (getHeight()+paint.getTextSize())/2;
				// The fraction starts after the name, the prime and the width of any index.
				float bruchU = paint.measureText(" "+function.getName()+"'(x)=");
				if(function.getIndex()!=0)
				{
					bruchU+=paint.measureText(String.valueOf(function.getIndex()));
				}
				float bruchW=paint.measureText("dx");
				canvas.drawText(" "+function.getName()+"'(x)=", 0, bruchUphohe, paint);
				canvas.drawText("d",bruchU,paint.getTextSize(),paint);
				canvas.drawText("dx",bruchU,getHeight(),paint);
				// The bar crosses the middle of the view and is as wide as the denominator.
				canvas.drawLine(bruchU, getHeight()/2, bruchU+bruchW, getHeight()/2, paint);
				if(function.getIndex()==0)
				{
					canvas.drawText(" "+function.getName()+"(x)", bruchU+bruchW, bruchUphohe, paint);
				}
				else
				{
					// With an index, the name is followed by a space, and the index is drawn there
					// half a text size lower as a subscript.
					canvas.drawText(" "+function.getName()+" (x)", bruchU+bruchW, bruchUphohe, paint);
					canvas.drawText(String.valueOf(function.getIndex()), bruchU+bruchW+paint.measureText(" "+function.getName()), paint.getTextSize()/2+bruchUphohe, paint);
				}
			}
			else if (this.getFunctionType()==FUNCTION_TYPE_SECOND_DERIVATIVE)
			{
				float bruchUphohe = (getHeight()+paint.getTextSize())/2;
				float bruchU = paint.measureText(" "+function.getName()+"''(x)=");
				if(function.getIndex()!=0)
				{
					bruchU+=paint.measureText(String.valueOf(function.getIndex()));
				}
				// The bar width follows the wider denominator dx².
				float bruchW=paint.measureText("dx²");
				canvas.drawText(" "+function.getName()+"''(x)=", 0, bruchUphohe, paint);
				canvas.drawText("d²",bruchU,paint.getTextSize(),paint);
				canvas.drawText("dx²",bruchU,getHeight(),paint);
				canvas.drawLine(bruchU, getHeight()/2, bruchU+bruchW, getHeight()/2, paint);
				if(function.getIndex()==0)
				{
					canvas.drawText(" "+function.getName()+"(x)", bruchU+bruchW, bruchUphohe, paint);
				}
				else
				{
					canvas.drawText(" "+function.getName()+" (x)", bruchU+bruchW, bruchUphohe, paint);
					canvas.drawText(String.valueOf(function.getIndex()), bruchU+bruchW+paint.measureText(" "+function.getName()), paint.getTextSize()/2+bruchUphohe, paint);
				}
			}
			else if (this.getFunctionType()==FUNCTION_TYPE_INTEGRAL)
			{
				if(function.getIndex()==0)
				{
					// A baseline at one text size puts the formula on the first row.
					canvas.drawText(" ∫ "+function.getName()+"(x) dx", 0, paint.getTextSize(), paint);
				}
				else
				{
					canvas.drawText(" ∫ "+function.getName()+" (x) dx", 0, paint.getTextSize(), paint);
					canvas.drawText(String.valueOf(function.getIndex()), paint.measureText(" ∫ "+function.getName()), paint.getTextSize()+paint.getTextSize()/2, paint);
				}
			}
			else if (this.getFunctionType()==FUNCTION_BESTIMMTES_INTEGRAL_RESULT)
			{
				// Stays empty for the integral case, so the bars only appear when integral is
				// false.
				String betweenBetrag = "";
				if(!integral)
				{
					betweenBetrag="|";
				}
				double xSeperate;
				if(function.getIndex()==0)
				{
					// The x where the ≈ result starts, right after the integral text.
					xSeperate=paint.measureText(" ∫ "+betweenBetrag+function.getName()+"(x)"+betweenBetrag+" dx");
					canvas.drawText(" ∫ "+betweenBetrag+function.getName()+"(x)"+betweenBetrag+" dx", 0, 2*paint.getTextSize(), paint);
				}
				else
				{
					xSeperate=paint.measureText(" ∫ "+betweenBetrag+function.getName()+" (x)"+betweenBetrag+" dx");
					canvas.drawText(" ∫ "+betweenBetrag+function.getName()+" (x)"+betweenBetrag+" dx", 0, 2*paint.getTextSize(), paint);
					canvas.drawText(String.valueOf(function.getIndex()), paint.measureText(" ∫ "+betweenBetrag+function.getName()), 2*paint.getTextSize()+paint.getTextSize()/2, paint);
				}
				// The formula and result share the middle row; the upper bound is drawn on row one
				// and the lower bound on row three, both at x 0.
				canvas.drawText("≈"+df.format(integralResult), (float)xSeperate, 2*paint.getTextSize(), paint);
				canvas.drawText(df.format(obereIntegralGrenze), 0, paint.getTextSize(), paint);
				canvas.drawText(df.format(untereIntegralGrenze), 0, 3*paint.getTextSize(), paint);
			}
			else
			{
				// The term is drawn from y 0 after the name, and the name's baseline at (text size
				// + term height)/2 centres it against the term, e.g. 20 px text and a 60 px term
				// give 40.
				double xHohe = function.getTerm().measureHeight(paint);
				double xSeperatePos=paint.measureText(" "+function.getName()+"(x)=");
				
				if(function.getIndex()!=0)
				{
					xSeperatePos+=paint.measureText(String.valueOf(function.getIndex()));
				}
				
				function.getTerm().drawOnCanvas(canvas, paint, xSeperatePos, 0);
				
				if(function.getIndex()!=0)
				{
					canvas.drawText(" "+function.getName(), 0, (float)(paint.getTextSize()+xHohe)/2, paint);
					float seperateIndex=paint.measureText(" "+function.getName());
					
					canvas.drawText(String.valueOf(function.getIndex()), seperateIndex, (float)(paint.getTextSize()+xHohe)/2, paint);
					
					float seperateX=paint.measureText(String.valueOf(function.getIndex()));
					
					canvas.drawText("(x)=", seperateIndex+seperateX, (float)(paint.getTextSize()+xHohe)/2, paint);
				}
				else
				{
					canvas.drawText(" "+function.getName()+"(x)=", 0, (float)(paint.getTextSize()+xHohe)/2, paint);
				}
				
			}
		}
	}
	
	/**
	 * Height of the text's tight bounding box in pixels, not the font's line height.
	 */
	private int textHeight(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
	
	/**
	 * Rounds dip times density to the nearest pixel, e.g. 20 dip at density 1.5 gives 30.
	 */
	private int getPixel(int dip)
	{
		return (int) (dip*SCALE + 0.5f);
	}
}
