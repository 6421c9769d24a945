/*
 * Lists rows in a plain cell layout, showing each row's "_id" text and keeping its "Z_PK" in a
 * hidden view for callers to read back.
 */
package com.jalreto.RADXLite.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.jalreto.RADXLite.ui.R;

public class OtherCursorAdapter  extends SimpleCursorAdapter{
	
	public OtherCursorAdapter(Activity activity, Cursor c) {
		super(activity.getApplicationContext(), R.layout.listview_layout_cell, c,new String[]{"_id","Z_PK"},new int[] {R.id.listview_word,R.id.listview_invisible_id});
	}


}
