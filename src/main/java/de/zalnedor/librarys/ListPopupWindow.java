/*
 * Shows a ListView in a focusable popup with a speech-bubble background, at screen coordinates
 * given by setPosition. The constructor reads the screen size and fixes a 150dp width. show then
 * sets the height from the item count before the popup appears.
 */
package de.zalnedor.librarys;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ListPopupWindow extends PopupWindow {
	
	private int x;
	private int y;

	private int screenWidth;

	private int screenHeight;
	private float SCALE;
	private Context context;
	
	private ListView listViewLayout;
	
	public ListPopupWindow(Context context) {
		super(context);
		
		this.context = context;
		
		SCALE = context.getResources().getDisplayMetrics().density;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		
		int windowWidth = this.getPixel(150);
		int windowHeight = this.getPixel(200);

		super.setFocusable(true);
		super.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.speechbubble_background));
		super.setAnimationStyle(R.style.WalkTroughAppPopupAnimation);
		super.setWidth(windowWidth);
		super.setHeight(windowHeight);
		// This later call decides the animation style in effect.
		super.setAnimationStyle(R.style.PopupAnimation);
		
		this.listViewLayout = new ListView(context);
		super.setContentView(this.listViewLayout);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Without an earlier setPosition, x and y stay 0.
	 */
	public void show() {
		// Allows 50dp per item, capped to the space below y and then raised to at least 100dp, so
		// the floor wins over the cap. E.g. at density 2, 10 items give 1000px, which shrinks to
		// 880px on a 1280px screen with y at 400.
		int height = listViewLayout.getCount() * getPixel(50);
		
		if(height > (screenHeight - y)) {
			height = (screenHeight - y);
		}
		
		if(height < getPixel(100)) {
			height = getPixel(100);
		}
		
		super.setHeight(height);
		super.showAtLocation(this.listViewLayout, 0, x, y);
	}
	
	public void setItems(String[] items) {
		ListPopupWindowListAdapter adapter = new ListPopupWindowListAdapter(this.context, items);
		listViewLayout.setAdapter(adapter);
	}
	
	public void setAdapter(ListAdapter adapter) {
		listViewLayout.setAdapter(adapter);
	}
	
	public ListView getListView() {
		return listViewLayout;
	}
	
	private int getPixel(int dip) {
		return (int) (dip * SCALE + 0.5f);
	}
}
