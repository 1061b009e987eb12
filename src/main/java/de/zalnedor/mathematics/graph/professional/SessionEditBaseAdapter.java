/*
 * Binds a list of Session objects to list rows that show a name, a creation date, a selection
 * check box and an active-session radio button. getView inflates or reuses a row, stores the row
 * index as the tag of both buttons and attaches one shared listener. That listener tells the two
 * button kinds apart by class, writes the new selection or active state into the list and passes
 * the change on to a registered listener. Only one session is kept active in the list, and the
 * adapter redraws after every radio change.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class SessionEditBaseAdapter extends BaseAdapter {

	//
	//
	// private variables
	//
	//

	private ArrayList<Session> data;
	private Context context;
	private LayoutInflater inflater;

	//
	//
	// callbacks
	//
	//

	public interface onSessionEditSelectItemListener {
		public void onItemSelected(int pos, boolean selected);
		public void onItemActivated(int pos);
	}

	private onSessionEditSelectItemListener listener;
	public void setOnSessionEditSelectItemListener(onSessionEditSelectItemListener l) {
		listener = l;
	}

	//
	//
	// init and lifecycle
	//
	//

	public SessionEditBaseAdapter(Context context, ArrayList<Session> data) {
		this.context = context;
		// The list is kept by reference, so sessions the caller adds or removes show up here after
		// notifyDataSetChanged.
		this.data = data;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//
	//
	// base adapter methods
	//
	//

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Session getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	//
	//
	// item events
	//
	//

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the row index that getView stored, so a single listener serves every row.
			final Integer position = (Integer)buttonView.getTag();

			if (buttonView instanceof CheckBox) {
				data.get(position).setSelection(isChecked);
				if (listener != null){
					listener.onItemSelected(position, isChecked);
				}
			}
			else if (buttonView instanceof RadioButton) {
				
				// Unchecking does not change the data; only the newly checked row drives
				// activation.
				if (isChecked){
					if(listener != null){
						// The listener is told first, so it sees the old active flags, which it
						// may read to skip redundant work.
						listener.onItemActivated(position);
					}
					// Example: with three sessions and row 2 checked, rows 0 and 1 become inactive
					// and row 2 active.
					int i = 0;
					for (Session s : data){
						if (position == i) s.setActive(true);
						else s.setActive(false);
						i++;
					}
				}

				// Radio buttons in separate rows are not grouped, so a redraw is what unchecks the
				// previously active row.
				notifyDataSetChanged();
				
			}
		}
	};

	//
	//
	// presentation
	//
	//

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		
		if (view == null){
			view = inflater.inflate(R.layout.session_item, null);
		}
		
		// set values to views
        TextView tvName = (TextView)view.findViewById(R.id.sessionItemName);
        TextView tvDate = (TextView)view.findViewById(R.id.sessionItemDate);
        CheckBox cbSelected = (CheckBox)view.findViewById(R.id.sessionItemSelected);
        RadioButton rbActive = (RadioButton)view.findViewById(R.id.sessionItemActive);
        
        // Tags are set on every bind because a reused row may have belonged to another position.
        cbSelected.setTag(pos);
        rbActive.setTag(pos);
        
        tvName.setText(data.get(pos).getName());
        tvDate.setText(DateFormat.getDateFormat(context).format(new Date(data.get(pos).getCreationDate())));

        // only update the check states when they differ from the data
        if (cbSelected.isChecked() != data.get(pos).getSelection()){
        	cbSelected.setChecked(data.get(pos).getSelection());
        }
        
        if (rbActive.isChecked() != data.get(pos).getActive()){
        	rbActive.setChecked(data.get(pos).getActive());
        }
        
        cbSelected.setOnCheckedChangeListener(checkListener);
        rbActive.setOnCheckedChangeListener(checkListener);
        
		return view;
	}

}
