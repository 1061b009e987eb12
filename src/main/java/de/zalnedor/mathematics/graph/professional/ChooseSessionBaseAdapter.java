/*
 * Adapts a list of Session objects to an Android list, showing each row's session name and its
 * creation date in the device's locale date format.
 */
package de.zalnedor.mathematics.graph.professional;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class ChooseSessionBaseAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Session> data;
	private LayoutInflater inflater;
	
	public ChooseSessionBaseAdapter(Context context, ArrayList<Session> data)
	{
		this.context=context;
		this.data=data;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Session getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so rows can only be told apart by position or through getItem.
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		// A new choose_session_item row is inflated only when no recycled view is passed in; a
		// recycled view is filled again below.
		if(view==null)
		{
			view=inflater.inflate(R.layout.choose_session_item, null);
		}
		TextView tvName=(TextView) view.findViewById(R.id.chooseSessionItemName);
		TextView tvDate=(TextView) view.findViewById(R.id.chooseSessionItemDate);
		
		tvName.setText(data.get(pos).getName());
		// getCreationDate is read as milliseconds since the epoch, because that is what
		// java.util.Date expects.
		tvDate.setText(DateFormat.getDateFormat(context).format(new Date(data.get(pos).getCreationDate())));
		
		return view;
	}
	

}
