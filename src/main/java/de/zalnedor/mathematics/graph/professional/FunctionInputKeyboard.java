/*
 * Builds an on-screen formula keyboard: a vertical layout with a button bar on top of a ViewPager
 * whose pages of key buttons are made by FunctionInputKeyboardPagerAdapter. The keyboard owns the
 * list of FunctionInputKeyboardPage objects and hands that same list to the adapter, so a page
 * appears only after it is appended here and notifyDataSetChanged is called. Presses reach one
 * listener stored in the adapter: page keys arrive as FunctionInputKeyboardKey objects, and the
 * return button in the top bar arrives as its Integer tag.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * ViewGroup, welche eine Tastatur mit Pages zeichnen kann
 */
public class FunctionInputKeyboard extends LinearLayout implements View.OnClickListener
{
	public static final int	KEYBOARD_LAYOUT_EXTRA_LARGE	= 347;
	public static final int	KEYBOARD_LAYOUT_SMALL		= 345;
	public static final int	KEYBOARD_LAYOUT_NORMAL		= 346;
	public static final int KEYBOARD_LAYOUT_WIDE		= 346;
	public static final int	KEYBOARD_LAYOUT_AUTOMATIC	= 344;
	
	/**
	 * Passed to generateKeyboard and also set as the return button's tag, so the listener receives
	 * 4332 when that button is pressed.
	 */
	public static final int INPUT_METHOD_FUNCTION		= 4332;
	
	/**
	 * Shared by reference with the adapter; generateKeyboard appends to it and the adapter's
	 * getCount reads its size.
	 */
	private ArrayList<FunctionInputKeyboardPage>	pages;
	private FunctionInputKeyboardPagerAdapter		adapter;
	private Context									context;
	private ViewPager								viewPager;
	private int										countX			= 4;
	private int										countY			= 4;
	private int										inputMethod;
	private LinearLayout							topLeiste;
	
	public FunctionInputKeyboard(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	
	public FunctionInputKeyboard(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init()
	{
		setOrientation(VERTICAL);
		
		topLeiste = new LinearLayout(context);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topLeiste.setLayoutParams(lParams);
		topLeiste.setOrientation(HORIZONTAL);
		
		viewPager = new ViewPager(context);
		
		inputMethod = INPUT_METHOD_FUNCTION;
		pages = new ArrayList<FunctionInputKeyboardPage>();
		// The adapter has to exist before generateKeyboard runs, because that method calls
		// adapter.notifyDataSetChanged after adding its page.
		adapter = new FunctionInputKeyboardPagerAdapter(context, pages);
		viewPager.setAdapter(adapter);
		
		generateKeyboard(inputMethod);
		setTopLeiste();
		
		// Added before the pager, so in this vertical layout the button bar sits above the keys.
		addView(topLeiste);
		addView(viewPager);
	}
	
	/**
	 * erstellt die Top-Leiste
	 */
	private void setTopLeiste()
	{
		// Save and cancel get weight 2 and return weight 1, all with zero width, so the bar is
		// split 2:2:1; a 500 px bar gives 200, 200 and 100 px.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2);
		LinearLayout.LayoutParams btnRParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		Button btnSave = new Button(context);
		btnSave.setText(R.string.keyboardSave);
		btnSave.setLayoutParams(btnParams);
		btnSave.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.action_accept), null, null, null);
		Button btnCancel = new Button(context);
		btnCancel.setText(R.string.keyboardCancel);
		btnCancel.setLayoutParams(btnParams);
		btnCancel.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.action_cancel), null, null, null);
		Button btnReturn = new Button(context);
		btnReturn.setLayoutParams(btnRParams);
		btnReturn.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.action_back), null, null, null);
		// Only the return button gets this view as its click listener, and its tag is the value
		// onClick forwards.
		btnReturn.setOnClickListener(this);
		btnReturn.setTag(INPUT_METHOD_FUNCTION);
		topLeiste.addView(btnSave);
		topLeiste.addView(btnCancel);
		topLeiste.addView(btnReturn);
	}
	
	/**
	 * generiert das Tastaturlayout für die übergebene Eingabemethode
	 * @param inputMedthode
	 */
	private void generateKeyboard(int inputMedthode)
	{
		// Stores the requested method; the keys built below are the same for any value.
		this.inputMethod = inputMedthode;
		
		// /Ziffern
		FunctionInputKeyboardKey key0 = new FunctionInputKeyboardKey("0", "0");
		FunctionInputKeyboardKey key1 = new FunctionInputKeyboardKey("1", "1");
		FunctionInputKeyboardKey key2 = new FunctionInputKeyboardKey("2", "2");
		FunctionInputKeyboardKey key3 = new FunctionInputKeyboardKey("3", "3");
		FunctionInputKeyboardKey key4 = new FunctionInputKeyboardKey("4", "4");
		FunctionInputKeyboardKey key5 = new FunctionInputKeyboardKey("5", "5");
		FunctionInputKeyboardKey key6 = new FunctionInputKeyboardKey("6", "6");
		FunctionInputKeyboardKey key7 = new FunctionInputKeyboardKey("7", "7");
		FunctionInputKeyboardKey key8 = new FunctionInputKeyboardKey("8", "8");
		FunctionInputKeyboardKey key9 = new FunctionInputKeyboardKey("9", "9");
		
		// /Operationen
		FunctionInputKeyboardKey keyKomma = new FunctionInputKeyboardKey(",", ".");
		FunctionInputKeyboardKey keyX = new FunctionInputKeyboardKey("x", "x");
		FunctionInputKeyboardKey keyPlus = new FunctionInputKeyboardKey("+", "+");
		FunctionInputKeyboardKey keyMinus = new FunctionInputKeyboardKey("-", "-");
		FunctionInputKeyboardKey keyTimes = new FunctionInputKeyboardKey("*", "*");
		FunctionInputKeyboardKey keyDivide = new FunctionInputKeyboardKey("/", "/");
		FunctionInputKeyboardKey keyPower = new FunctionInputKeyboardKey("^", "^");
		
		// /Funktionen
		FunctionInputKeyboardKey keyFunctionSin = new FunctionInputKeyboardKey("sin", "sin(-cursor-)");
		FunctionInputKeyboardKey keyFunctionSinh = new FunctionInputKeyboardKey("sinh", "sinh(-cursor-)");
		FunctionInputKeyboardKey keyFunctionCos = new FunctionInputKeyboardKey("cos", "cos(-cursor-)");
		FunctionInputKeyboardKey keyFunctionCosh = new FunctionInputKeyboardKey("cosh", "cosh(-cursor-)");
		FunctionInputKeyboardKey keyFunctionTan = new FunctionInputKeyboardKey("tan", "tan(-cursor-)");
		FunctionInputKeyboardKey keyFunctionTanh = new FunctionInputKeyboardKey("tanh", "tanh(-cursor-)");
		
		FunctionInputKeyboardKey keyFunctionArcSin = new FunctionInputKeyboardKey("arcsin", "arcsin(-cursor-)");
		FunctionInputKeyboardKey keyFunctionArcSinh = new FunctionInputKeyboardKey("arcsinh", "arcsinh(-cursor-)");
		FunctionInputKeyboardKey keyFunctionArcCos = new FunctionInputKeyboardKey("arccos", "arccos(-cursor-)");
		FunctionInputKeyboardKey keyFunctionArcCosh = new FunctionInputKeyboardKey("arccosh", "arccosh(-cursor-)");
		FunctionInputKeyboardKey keyFunctionArcTan = new FunctionInputKeyboardKey("arctan", "arctan(-cursor-)");
		FunctionInputKeyboardKey keyFunctionArcTanh = new FunctionInputKeyboardKey("arctanh", "arctanh(-cursor-)");
		
		FunctionInputKeyboardKey keyFunctionQuadratwurzel = new FunctionInputKeyboardKey("\u221a", "sqrt(-cursor-)");
		
		// The digit rows follow a numeric keypad with 7-8-9 on top, and each row ends with an
		// operator; the divide key shows ÷ but inserts /.
		ArrayList<FunctionInputKeyboardKey> page0Row0 = new ArrayList<FunctionInputKeyboardKey>();
		page0Row0.add(new FunctionInputKeyboardKey("7", "7"));
		page0Row0.add(new FunctionInputKeyboardKey("8", "8"));
		page0Row0.add(new FunctionInputKeyboardKey("9", "9"));
		page0Row0.add(new FunctionInputKeyboardKey("\u00f7", "/"));
		
		ArrayList<FunctionInputKeyboardKey> page0Row1 = new ArrayList<FunctionInputKeyboardKey>();
		page0Row1.add(new FunctionInputKeyboardKey("4", "4"));
		page0Row1.add(new FunctionInputKeyboardKey("5", "5"));
		page0Row1.add(new FunctionInputKeyboardKey("6", "6"));
		page0Row1.add(new FunctionInputKeyboardKey("*", "*"));
		
		ArrayList<FunctionInputKeyboardKey> page0Row2 = new ArrayList<FunctionInputKeyboardKey>();
		page0Row2.add(new FunctionInputKeyboardKey("1", "1"));
		page0Row2.add(new FunctionInputKeyboardKey("2", "2"));
		page0Row2.add(new FunctionInputKeyboardKey("3", "3"));
		page0Row2.add(new FunctionInputKeyboardKey("-", "-"));
		
		ArrayList<FunctionInputKeyboardKey> page0Row3 = new ArrayList<FunctionInputKeyboardKey>();
		page0Row3.add(new FunctionInputKeyboardKey(",", "."));
		page0Row3.add(new FunctionInputKeyboardKey("0", "0"));
		page0Row3.add(new FunctionInputKeyboardKey("x", "x"));
		page0Row3.add(new FunctionInputKeyboardKey("+", "+"));
		
		// Each of the eight rows holds four keys, so every button on the page gets the same width.
		ArrayList<FunctionInputKeyboardKey> page1Row0 = new ArrayList<FunctionInputKeyboardKey>();
		page1Row0.add(new FunctionInputKeyboardKey("sin", "sin(-cursor-)"));
		page1Row0.add(new FunctionInputKeyboardKey("cos", "cos(-cursor-)"));
		page1Row0.add(new FunctionInputKeyboardKey("tan", "tan(-cursor-)"));
		
		FunctionInputKeyboardKey keyFunctionLn = new FunctionInputKeyboardKey("ln", "ln(-cursor-)");
		page1Row0.add(keyFunctionLn);
		
		ArrayList<FunctionInputKeyboardKey> page1Row1 = new ArrayList<FunctionInputKeyboardKey>();
		page1Row1.add(new FunctionInputKeyboardKey("arcsin", "arcsin(-cursor-)"));
		page1Row1.add(new FunctionInputKeyboardKey("arccos", "arccos(-cursor-)"));
		page1Row1.add(new FunctionInputKeyboardKey("arctan", "arctan(-cursor-)"));
		
		page1Row1.add(keyFunctionQuadratwurzel);
		
		ArrayList<FunctionInputKeyboardKey> page1Row2 = new ArrayList<FunctionInputKeyboardKey>();
		page1Row2.add(new FunctionInputKeyboardKey("^", "^"));
		
		FunctionInputKeyboardKey keyAbs = new FunctionInputKeyboardKey("abs", "abs(-cursor-)");
		page1Row2.add(keyAbs);
		
		FunctionInputKeyboardKey keyDerivation = new FunctionInputKeyboardKey("d/dx", "derivation(-cursor-)");
		page1Row2.add(keyDerivation);
		
		page1Row2.add(new FunctionInputKeyboardKey("-", "-"));
		
		ArrayList<FunctionInputKeyboardKey> page1Row3 = new ArrayList<FunctionInputKeyboardKey>();
		// π is both the label and the inserted text, so the listener receives the π character
		// itself.
		FunctionInputKeyboardKey keyPi = new FunctionInputKeyboardKey("\u03c0", "\u03c0");
		page1Row3.add(keyPi);
		FunctionInputKeyboardKey keyE = new FunctionInputKeyboardKey("e", "e");
		page1Row3.add(keyE);
		FunctionInputKeyboardKey keyKlammerAuf = new FunctionInputKeyboardKey("(", "(");
		page1Row3.add(keyKlammerAuf);
		FunctionInputKeyboardKey keyKlammerZu = new FunctionInputKeyboardKey(")", ")");
		page1Row3.add(keyKlammerZu);
		
		// The function rows are added before the digit rows, and all eight rows go into a single
		// page, so the pager holds one page with the functions on top.
		ArrayList<ArrayList<FunctionInputKeyboardKey>> keyRows = new ArrayList<ArrayList<FunctionInputKeyboardKey>>();
		keyRows.add(page1Row0);
		keyRows.add(page1Row1);
		keyRows.add(page1Row2);
		keyRows.add(page1Row3);
		
		keyRows.add(page0Row0);
		keyRows.add(page0Row1);
		keyRows.add(page0Row2);
		keyRows.add(page0Row3);
		
		pages.add(new FunctionInputKeyboardPage(keyRows));
		// Tells the ViewPager that getCount changed; because the adapter returns POSITION_NONE,
		// page views that are already shown are rebuilt as well.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * setzt die größe der Tastatur
	 * @param x
	 * @param y
	 */
	public void setKeyboardLayout(int x, int y)
	{
		// This only stores the counts; the keys built by generateKeyboard(int) do not depend on
		// them.
		countX = x;
		countY = y;
	}
	
	/**
	 * Empty; the keyboard is built only by the private generateKeyboard(int), which init calls.
	 */
	public void generateKeyboard()
	{}
	
	/**
	 * setzt den OnFunctionInputKeyboardListener
	 * @param listener
	 */
	public void setOnFunctionInputKeyboardListener(FunctionInputKeyboardPagerAdapter.FunctionInputKeyboardListener listener)
	{
		// The listener lives in the adapter, so page keys and this view's onClick both report to
		// the same object.
		adapter.setOnFunctionInputKeyboardListener(listener);
	}
	
	@Override
	public void onClick(View v)
	{
		if(adapter.getOnFunctionInputKeyboardListener() != null)
		{
			// The tag set in setTopLeiste is cast back to Integer, which is INPUT_METHOD_FUNCTION
			// for the return button; with no listener the click is dropped.
			adapter.getOnFunctionInputKeyboardListener().onFunctionInputKeyboardFunctionKeyPress((Integer)v.getTag());
		}
	}
	
	/**
	 * Picks {columns, rows} from the view size in dp. Landscape (width greater than height) gives
	 * 8 by 4 and portrait gives 4 by 8, but the result is 4 by 4 if the longer side is under 384
	 * dp. Equal sides count as portrait, and before layout both sizes are 0, which gives 4 by 4.
	 * Example: 1080 by 1920 px at 480 dpi is 360 by 640 dp, which is portrait, so the result is
	 * {4, 8}.
	 */
	private int[] getGenerateKeyboardLayoutByMetrics()
	{
		int[] ret = new int[2];
		
		float w = getDiP(getWidth());
		float h = getDiP(getHeight());
		
		if(w > h)
		{ // Querformat
			if(w < 384)
			{ // Kleiner
				ret[0] = 4;
				ret[1] = 4;
			} else
			{
				ret[0] = 8;
				ret[1] = 4;
			}
		} else
		{ // Hochformat
			if(h < 384)
			{
				ret[0] = 4;
				ret[1] = 4;
			} else
			{
				ret[0] = 4;
				ret[1] = 8;
			}
		}
		
		return ret;
	}
	
	/**
	 * returns the DiP for the given Pixels for the device resolution
	 * @param px
	 * @return translated dp
	 */
	private float getDiP(float px)
	{
		// The scale is densityDpi over the 160 dpi baseline; 480 dpi gives 3, so 300 px becomes
		// 100 dp.
		final float scale = getContext().getResources().getDisplayMetrics().densityDpi / 160f;
		return px / scale;
	}
}
