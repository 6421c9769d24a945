/*
 * Opens the presentation screen for a tapped list row, passing the exam id read from the row's
 * hidden text view and the row position. The id text must parse as an integer, or parseInt throws.
 * The result comes back with request code 33.
 */
package com.jalreto.RADXLite.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalreto.RADXLite.ui.Presentation;
import com.jalreto.RADXLite.ui.R;

public class CellListClickListener2 implements AdapterView.OnItemClickListener {
	Activity activity;
	Intent intent;
	TextView txt_view;
	int examn;

	public CellListClickListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		txt_view = (TextView) v.findViewById(R.id.listview_invisible_id);
		examn = Integer.parseInt((String) txt_view.getText());

		intent = new Intent(activity.getApplicationContext(),
				Presentation.class);
		intent.putExtra("exam", examn);
		intent.putExtra("number", position);
		activity.startActivityForResult(intent, 33);
	}
}
