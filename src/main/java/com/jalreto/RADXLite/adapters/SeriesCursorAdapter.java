/*
 * Builds the series list by hand, inflating one row per cursor row into a LinearLayout with thin
 * separators between rows instead of using a list adapter. Each row shows the name from column 1
 * and keeps the id from column 0 in a hidden view. In the activity's modify mode a row offers an
 * editable name, saved on Enter, and a delete button; otherwise tapping it opens SubSeries for
 * that id. The static Z_2EXAM and updateSeries hold the id and field of the row being edited, so
 * other code can reach the pending edit.
 */
package com.jalreto.RADXLite.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.R;
import com.jalreto.RADXLite.ui.Series;
import com.jalreto.RADXLite.ui.SubSeries;

public class SeriesCursorAdapter{
	
	Series activity;
	int invid = -1, index = 0, auxh, last;
	EditText  et_word;
	TextView listview_invisible_id, listview_word;
	Button series_del_but;
	public LinearLayout ll;
	LayoutInflater li;
	public Cursor c;
	/**
	 * Set when a name field is touched in modify mode and cleared once the edit is saved.
	 */
	public  static String Z_2EXAM = null;
	public  static EditText updateSeries = null;
	ListView lv;
	private Intent intent;


	public SeriesCursorAdapter(Series activity, LinearLayout ll, Cursor c){
		this.c = c;
		this.activity = activity;
		this.ll = ll;
		li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// myGetView binds the current row before advancing, so the cursor must start on the first
		// row and an empty cursor must skip it; otherwise the do-while would bind a row that does
		// not exist.
		c.moveToFirst();
		if(c.getCount() > 0)
			myGetView();
	}
	
	void myBindView(final View view, Cursor c){

		series_del_but = (Button) view.findViewById(R.id.series_del_but);

		listview_word =(TextView)view.findViewById(R.id.listview_word);

		listview_word.setText(c.getString(1));
		et_word =(EditText)view.findViewById(R.id.et_word);
		et_word.setText(c.getString(1));
		listview_invisible_id =(TextView)view.findViewById(R.id.listview_invisible_id);
		listview_invisible_id.setText(c.getString(0));
		if(activity.modifyMode){
			series_del_but.setVisibility(View.VISIBLE);
			listview_word.setVisibility(View.GONE);
			et_word.setVisibility(View.VISIBLE);
			et_word.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					((EditText)view.findViewById(R.id.et_word)).setCursorVisible(true);
					Z_2EXAM  = ((TextView)view.findViewById(R.id.listview_invisible_id)).getText().toString();
					updateSeries = (EditText)view.findViewById(R.id.et_word);
					// Returning false lets the EditText still handle the touch, so it takes focus
					// and places its cursor.
					return false;
				}
			});
			
			et_word.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View view2, int keyCode, KeyEvent event) {
					// Only Enter with a non-empty name saves; an empty name leaves the stored name
					// untouched. Returning false lets the field still handle the key.
					if(keyCode == KeyEvent.KEYCODE_ENTER && 
							(((EditText)view.findViewById(R.id.et_word)).getText().toString().compareTo("")) != 0){

						try {
							modifySeries(((TextView)view.findViewById(R.id.listview_invisible_id)).getText().toString(),
									((EditText)view.findViewById(R.id.et_word)).getText().toString());
							((TextView)view.findViewById(R.id.listview_word)).setText(((EditText)view.findViewById(R.id.et_word)).getText());
							((EditText)view.findViewById(R.id.et_word)).setCursorVisible(false);		
							Z_2EXAM = null;							
							updateSeries = null;
						} catch (Exception e) {
							MessageDialog.showMessage(activity, activity.getString(R.string.error_e));
							Log.e("SCA ",e.toString());
						}
					}
					

					return false;
				}
			});

			series_del_but.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After deleting, if no series are left the screen switches to its empty state
					// and leaves modify mode before the list is refreshed.
					Storage.dbRAX.deleteSeriesEntry((String)((TextView)view.findViewById(R.id.listview_invisible_id)).getText());

					if(Storage.dbRAX.getNumberOfSeries() == 0){
						activity.findViewById(R.id.series_list_layout).setVisibility(View.GONE);
						activity.findViewById(R.id.series_text_aux).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.add_series_but).setVisibility(View.VISIBLE);
						activity.findViewById(R.id.series_modify).setVisibility(View.GONE);
						activity.findViewById(R.id.series_modify).setBackgroundResource(R.drawable.but_edit);
						activity.modifyMode = false;
					}
					activity.mHandler.post(activity.refreshList);		
				}
			});

		}else{
			series_del_but.setVisibility(View.GONE);
			et_word =(EditText)view.findViewById(R.id.et_word);
			et_word.setVisibility(View.GONE);
			listview_word =(TextView)view.findViewById(R.id.listview_word);
			listview_word.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(activity.getApplicationContext(),SubSeries.class);
					// The hidden id text must parse as an integer or the tap throws.
					intent.putExtra("subseries",Integer.parseInt(((TextView)v.findViewById(R.id.listview_invisible_id)).getText().toString()));
					intent.putExtra("titlu", ((TextView)v.findViewById(R.id.listview_word)).getText().toString());
					activity.startActivityForResult(intent,0);
				}
			});
		}
	}

	void myGetView(){
		Display display = activity.getWindowManager().getDefaultDisplay(); 

		// Rows are 75 pixels tall on a display 480 wide and 50 on any other width.
		if(display.getWidth() == 480)
			auxh = 75;
		else
			auxh = 50;

		last = c.getCount();

		ll.removeAllViews();
		do{
			index++; 
			View view = li.inflate(R.layout.listview_layout_cell_series, null);

			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,auxh);
			view.setLayoutParams(layParams);
			myBindView(view, c);
			ll.addView(view);
			// With index counting up from 0 and last equal to the row count, three rows add row,
			// separator, row, separator, row and then stop, so no separator follows the last row.
			if(index == last)
				break;
			View view2 = li.inflate(R.layout.separator, null);
			LinearLayout.LayoutParams layParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
			view2.setLayoutParams(layParams2);
			ll.addView(view2);
		}while(c.moveToNext());
	}
	
	/**
	 * Passes the series id and its new name on to updateSeries.
	 */
	public static void modifySeries(String Z_2EXAM,String updateSeries)throws Exception{
		Storage.dbRAX.updateSeries(Z_2EXAM,updateSeries);
	}
}
