/*
 * Opens the sub-series screen when a series row is tapped. The row's hidden text view supplies the
 * integer id passed as "subseries", and its visible word text is passed as "titlu" so the next
 * screen can show the tapped title.
 */
package com.jalreto.RADXLite.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalreto.RADXLite.ui.R;
import com.jalreto.RADXLite.ui.SubSeries;

// class for onclick in series listView
public class CellListSeriesClickListener implements AdapterView.OnItemClickListener {
	Activity activity;
	Intent intent;
	TextView txt_view;
	int subcategory;

	public CellListSeriesClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		txt_view = (TextView) v.findViewById(R.id.listview_invisible_id);
		// Throws NumberFormatException if the hidden text is not an integer.
		subcategory = Integer.parseInt((String) txt_view.getText());
		intent = new Intent(activity.getApplicationContext(), SubSeries.class);
		
		intent.putExtra("subseries", subcategory);
		intent.putExtra("titlu", ((TextView) v.findViewById(R.id.listview_word))
				.getText().toString());
		activity.startActivityForResult(intent, 0);
	}
}
