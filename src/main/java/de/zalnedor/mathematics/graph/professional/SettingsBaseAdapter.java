/*
 * Presents SettingsItem objects as rows with an optional section header, an optional check box, a
 * title and an optional description. getView shows a header only on the first item of each run of
 * items that share a section id, and only if that item has a section title. Check box changes are
 * written back to the item and reported by position to the registered SettingsListener.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsBaseAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	
	//
	//
	// private variables
	//
	//
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SettingsItem> items;
	
	private SettingsListener listener;
	
	//
	//
	// callbacks
	//
	//
	
	public interface SettingsListener {
		public void onSettingsCheckedChanged(int pos, boolean isChecked);
	}
	
	//
	//
	// initialization and lifecycle
	//
	//
	
	public SettingsBaseAdapter(Context ctx, ArrayList<SettingsItem> data){
		context = ctx;
		items = data;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//
	//
	// base adapter methods
	//
	//
	
	public int getCount() {
		return items.size();
	}

	public void setListener(SettingsListener l){
		listener = l;
	}
	
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int pos, View view, ViewGroup parent) {
		 
		if (view == null) {
			view = inflater.inflate(R.layout.settings_item, null);
		}
		
		// Example: section ids 1, 1, 2 give headers at positions 0 and 2. Since rows are reused,
		// every branch sets the divider visibility explicitly.
		if (pos == 0 || (items.get(pos - 1).getSectionId() != items.get(pos).getSectionId())){
			String sectionDivider = items.get(pos).getSectionTitle();
			if (sectionDivider != null){
				view.findViewById(R.id.settingsItemSectionDivider).setVisibility(View.VISIBLE);
				
				TextView tvTitle = (TextView)view.findViewById(R.id.settingsItemSectionTitle);
				tvTitle.setText(items.get(pos).getSectionTitle());
			}
			else {
				view.findViewById(R.id.settingsItemSectionDivider).setVisibility(View.GONE);
			}
		}
		else
		{
			view.findViewById(R.id.settingsItemSectionDivider).setVisibility(View.GONE);			
		}
		
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.settingsItemCheckBox);

		if (items.get(pos).getShowCheckBox()){
			checkBox.setVisibility(View.VISIBLE);
		}
		else {
			checkBox.setVisibility(View.GONE);
		}
		// The tag is set before setChecked: on a reused row this adapter is already the listener,
		// so a state change during binding is reported for the current position with the item's
		// own value.
		checkBox.setTag(pos);
		checkBox.setChecked(items.get(pos).getCheckBoxChecked());
		checkBox.setOnCheckedChangeListener(this);

		TextView tvTitle = (TextView)view.findViewById(R.id.settingsItemName);
		TextView tvDesc = (TextView)view.findViewById(R.id.settingsItemValue);
		tvTitle.setText(items.get(pos).getTitle());
		tvDesc.setText(items.get(pos).getDescription());
		
		// A null or empty description hides the second line, so the title stands alone.
		if (items.get(pos).getDescription() == null || items.get(pos).getDescription().equals("")){
			tvDesc.setVisibility(View.GONE);
		}
		else {
			tvDesc.setVisibility(View.VISIBLE);
		}

		return view;
	}
	
	//
	//
	// click event
	//
	//
	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		
		// Without a listener the item keeps its old value, and the next bind restores the check
		// box to it.
		if (listener != null){
			int pos = (Integer)v.getTag();
			
			// repair checkbox states
			items.get(pos).setCheckBoxChecked(checked);
			
			listener.onSettingsCheckedChanged(pos, checked);
		}		
	}

}
