/*
 * Lists exam techniques, binding "ZEXAMNAME", "_id", "ZCATEGORYNAME", "ZMK" and "ZMM" into a cell
 * and then adjusting visibility per row. The category title shows only on rows whose _id appears
 * in the activity's al list. The ZMM value and its label are hidden when that value is zero.
 */
package com.jalreto.RADXLite.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalreto.RADXLite.ui.R;
import com.jalreto.RADXLite.ui.Techniques;

public class TechniquesCursorAdapter  extends SimpleCursorAdapter{
	Techniques activity;
	TextView tv_invisible_id = null;
	TextView tv_title = null;
	TextView  tv_mas_value = null;
	TextView tv_mas_name = null;
	String textTextView;

 public TechniquesCursorAdapter(Techniques activity, Cursor c, ListView lv) {
	super(activity.getApplicationContext(), R.layout.listview_layout_cell_tehniques, c,new String[]{"ZEXAMNAME","_id","ZCATEGORYNAME","ZMK","ZMM"},
			new int[] {R.id.listview_word,R.id.listview_invisible_id,R.id.tv_title,R.id.tv_kvp_value,R.id.tv_mas_value});
	this.activity = activity;
 }
 
 @Override
 public void bindView(View view, Context context, Cursor cursor) {
	 super.bindView(view,context,cursor);
	 tv_invisible_id = (TextView)view.findViewById(R.id.listview_invisible_id);
	 if(tv_invisible_id != null){
					textTextView = tv_invisible_id.getText().toString(); 				
					// The _id text is matched as a string against al, so the entries must be in
					// the same string form as the bound column.
					if(activity.al.contains(textTextView)){						 					
						tv_title = (TextView)view.findViewById(R.id.tv_title);
						tv_title.setVisibility(View.VISIBLE);
					}else{
						tv_title = (TextView)view.findViewById(R.id.tv_title);
						tv_title.setVisibility(View.GONE);
						}
			 
	 }
	 tv_mas_value = (TextView)view.findViewById(R.id.tv_mas_value);
	 if(tv_mas_value != null){
		 // Only the exact bound text "0" hides the value and its name; each branch sets both views
		 // because rows are recycled.
		 if(tv_mas_value.getText().toString().compareTo("0") ==0 ){
			 tv_mas_value.setVisibility(View.GONE); 
			 tv_mas_name = (TextView)view.findViewById(R.id.tv_mas_name);
			 tv_mas_name.setVisibility(View.GONE); 
		 }else{
			 tv_mas_value.setVisibility(View.VISIBLE); 
			 tv_mas_name = (TextView)view.findViewById(R.id.tv_mas_name);
			 tv_mas_name.setVisibility(View.VISIBLE); 
		 }
	 }
 }

}
