/*
 * Binds extension rows from a cursor into list cells, mapping the _id, ZEXTENSIONNAME and
 * ZPHONENUMBER columns to a hidden id view, a name view and a phone view. While the Extensions
 * activity is in modify mode, each cell shows a delete button. A delete removes the entry through
 * Storage.dbRAX, and when no extension is left it takes the screen back out of modify mode before
 * posting the activity's refresh runnable to its list.
 */
package com.jalreto.RADXLite.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.Extensions;
import com.jalreto.RADXLite.ui.R;

public class ExtensionsCursorAdapter extends SimpleCursorAdapter
{
	Extensions activity;
	ListView lv;
	Button series_del_but;
	
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		// The button is looked up on each bind because cells are reused, so the field only ever
		// holds the last cell bound.
		series_del_but = (Button)view.findViewById(R.id.series_del_but);
		// Visibility follows modifyMode as it stands at bind time; the else branch hides a button
		// that a reused cell showed before.
		if(activity.modifyMode)
		{
			series_del_but.setVisibility(View.VISIBLE);
			series_del_but.setOnClickListener(
			new View.OnClickListener()
			{ 
				public void onClick(View v) {
					try
					{
						// The id is read from the hidden listview_invisible_id view of the cell
						// captured at bind time, not from the clicked button.
						Storage.dbRAX.deleteExtensionEntry((String) ((TextView)view.findViewById(R.id.listview_invisible_id)).getText());
						// With the last extension gone, modify mode ends, so later binds hide
						// every delete button.
						if(Storage.dbRAX.getNumberOfExtensions() == 0)
						{
						 activity.findViewById(R.id.series_list_layout).setVisibility(View.GONE);
						 activity.findViewById(R.id.series_text_aux).setVisibility(View.VISIBLE);
						 activity.findViewById(R.id.add_extension).setVisibility(View.VISIBLE);
						 activity.findViewById(R.id.edit_extension).setVisibility(View.GONE);
						 activity.findViewById(R.id.edit_extension).setBackgroundResource(R.drawable.but_edit);
						 activity.et_dial_directly.setVisibility(View.VISIBLE);
						 activity.modifyMode = false;
						}
						activity.lv.post(activity.refresh);
					}
					catch(Exception e)
					{
						// A failed delete or count shows an error dialog and logs the exception,
						// and the refresh is not posted.
						MessageDialog.showMessage(activity, activity.getString(R.string.error_e));
						Log.e("insertexception bd", e.toString());
					}
				}
			} );
		  } else series_del_but.setVisibility(View.GONE);
	  }

	
	public ExtensionsCursorAdapter(Extensions activity, Cursor c, ListView lv)
	{
		super(activity.getApplicationContext(),
				R.layout.listview_layout_cell_extension, c,
				new String[] {"_id", "ZEXTENSIONNAME", "ZPHONENUMBER" },
				new int[] { R.id.listview_invisible_id, R.id.tv_name, R.id.tv_phone});
				
		this.lv = lv;
		this.activity = activity;
	}

	

}
