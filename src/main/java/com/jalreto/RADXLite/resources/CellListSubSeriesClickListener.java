/*
 * Opens the presentation screen for a tapped sub-series row after mapping the row's hidden primary
 * key to an exam id through the shared database helper in Storage.
 */
package com.jalreto.RADXLite.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.Presentation;
import com.jalreto.RADXLite.ui.R;

// class for listviewSubSeriesActivity onclick
public class CellListSubSeriesClickListener implements AdapterView.OnItemClickListener {
	Activity activity;
	Intent intent;
	TextView txt_view;
	//argument id
	int exam;

	public CellListSubSeriesClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Reads the primary-key view, not the plain id view that the other list listeners use.
		txt_view = (TextView) v.findViewById(R.id.listview_invisible_id_pk);
		// get id for selected item
		exam = Storage.dbRAX.get_Z_Opt(Integer.parseInt((String) txt_view
				.getText()));
		// A mapped value of 0 means there is no exam, so the tap does nothing.
		if (exam != 0) {
			//go to Activity Presentation
			intent = new Intent(activity.getApplicationContext(),
					Presentation.class);
			//parameter
			intent.putExtra("exam", exam);
			activity.startActivityForResult(intent, 0);
		}
	}
}
