/*
 * Turns each FunctionInputKeyboardPage into a vertical stack of rows of equally sized buttons for
 * a ViewPager, and reports button clicks to one FunctionInputKeyboardListener. Each button carries
 * its FunctionInputKeyboardKey as its tag, which onClick reads back and passes on.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * PagerAdapter, der die Einzelnen Keyboard-Seiten herzustellen versteht
 */
public class FunctionInputKeyboardPagerAdapter extends PagerAdapter implements View.OnClickListener
{
	public static final int					FUNCTION_KEY_DELETE	= 432;
	
	/**
	 * The page list is shared with whoever created the adapter, so getCount follows its current
	 * size.
	 */
	private ArrayList<FunctionInputKeyboardPage>	keys;
	private Context									context;
	private LayoutInflater							inflater;
	private FunctionInputKeyboardListener			listener;
	
	/**
	 * COnstructor gibt den Kontext und den Keys mit
	 * @param ctx
	 * @param k
	 */
	public FunctionInputKeyboardPagerAdapter(Context ctx, ArrayList<FunctionInputKeyboardPage> k)
	{
		context = ctx;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		keys = k;
	}
	
	@Override
	public int getCount()
	{
		return keys.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == ((View)object);
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		// Returning POSITION_NONE makes each notifyDataSetChanged destroy and recreate the page
		// views, so changed keys show up.
		return POSITION_NONE;
	}
	
	/**
	 * setzt den OnFunctionInputKeyboardListener
	 * @param list
	 */
	public void setOnFunctionInputKeyboardListener(FunctionInputKeyboardListener list)
	{
		listener = list;
	}
	
	/**
	 * liefert den OnFunctionInputKeyboardListener
	 * @return OnFunctionInputKeyboardListener
	 */
	public FunctionInputKeyboardListener getOnFunctionInputKeyboardListener()
	{
		return listener;
	}
	
	@Override
	public Object instantiateItem(View collection, int position)
	{
		LinearLayout v = new LinearLayout(context);
		v.setOrientation(LinearLayout.VERTICAL);
		((ViewPager)collection).addView(v, 0);
		
		// Rows get zero height with weight 1, and keys get zero width with weight 1, so a page of
		// 8 rows of 4 keys splits its height into eighths and each row's width into quarters.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		LinearLayout.LayoutParams kParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		for(ArrayList<FunctionInputKeyboardKey> k : keys.get(position).getKeys())
		{
			LinearLayout l = new LinearLayout(context);
			l.setLayoutParams(lParams);
			l.setOrientation(LinearLayout.HORIZONTAL);
			
			for(FunctionInputKeyboardKey key : k)
			{
				Button btn = new Button(context);
				// onClick casts this tag back to the key object.
				btn.setTag(key);
				btn.setLayoutParams(kParams);
				btn.setText(key.getKeyboardString());
				btn.setOnClickListener(this);
				l.addView(btn);
			}
			
			v.addView(l);
		}
		
		// The returned object is the page view itself, which isViewFromObject and destroyItem rely
		// on.
		return v;
	}
	
	@Override
	public void destroyItem(View collection, int position, Object view)
	{
		((ViewPager)collection).removeView((View)view);
	}
	
	@Override
	public void onClick(View v)
	{
		if(v instanceof Button)
		{
			FunctionInputKeyboardKey key = (FunctionInputKeyboardKey)v.getTag();
			
			if(listener != null)
			{
				// Without a listener the press is ignored.
				listener.onFunctionInputKeyboardKeyPress(key);
			}
		}
	}
	
	/**
	 * OnFunctionInputKeyboardListener
	 */
	public interface FunctionInputKeyboardListener
	{
		/**
		 * Receives integer codes for keys that insert no text, such as the tag of the keyboard's
		 * return button.
		 */
		public void onFunctionInputKeyboardFunctionKeyPress(Integer function);
		public void onFunctionInputKeyboardKeyPress(FunctionInputKeyboardKey key);
	}
}
