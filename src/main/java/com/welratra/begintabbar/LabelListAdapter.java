/*
 * Adapts a String array to list rows. Each row is inflated from activity_listview_row, with its
 * string in the label text and a fixed launcher icon from the vitamio resources.
 */
package com.welratra.begintabbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.islamicworldtv.global.live.cricket.asia.R;

public class LabelListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] items;

	public LabelListAdapter(Context context, String[] items) {
		super(context, R.layout.activity_listview_row, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused. Passing false for
		// attachToRoot lets the list attach the row itself.
		View rowView = inflater.inflate(R.layout.activity_listview_row,parent,false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.logo);
		textView.setText(items[position]);
		imageView.setImageResource(io.vov.vitamio.R.drawable.ic_launcher);
		return rowView;
	}
}
