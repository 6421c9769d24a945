package com.jalreto.RADXLite.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalreto.RADXLite.ui.ListViewActivity;
import com.jalreto.RADXLite.ui.R;

//class for listview subseries activity onclick
public class CellListClickListener implements AdapterView.OnItemClickListener {
	Activity activity;
	Intent intent;
	TextView txt_view;
	//id for subseries selected in the listview
	int subcategory;

	public CellListClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// recover value of id for subserie selected
		txt_view = (TextView) v.findViewById(R.id.listview_invisible_id);
		// The hidden view must hold a plain integer string, otherwise parseInt throws inside the
		// click handler.
		subcategory = Integer.parseInt((String) txt_view.getText());
		// go to listviewActivity
		intent = new Intent(activity.getApplicationContext(),
				ListViewActivity.class);
		// parameters
		intent.putExtra("subcategory", subcategory);
		activity.startActivityForResult(intent, 0);
	}
}
