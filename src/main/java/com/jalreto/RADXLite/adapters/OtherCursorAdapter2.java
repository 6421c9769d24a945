/*
 * Lists rows showing "_id", "ZMK" and "ZMM", keeps "Z_PK" in a hidden view, and hides the ZMM
 * value with its label when that value is zero.
 */
package com.jalreto.RADXLite.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jalreto.RADXLite.ui.R;

public class OtherCursorAdapter2  extends SimpleCursorAdapter{

 public OtherCursorAdapter2(Activity activity, Cursor c) {
	super(activity.getApplicationContext(), R.layout.listview_layout_cell2, c,new String[]{"_id","ZMK","ZMM","Z_PK"},new int[] {R.id.listview_word,R.id.listview_kvp,R.id.listview_mas,R.id.listview_invisible_id});
 }
 
 TextView listview_mas;
 TextView listview_mas_aux;
 
 @Override
 public void bindView(View view, Context context, Cursor cursor) {
  super.bindView(view, context, cursor);

  if(view != null){
   listview_mas=(TextView) view.findViewById(R.id.listview_mas);
   // The check runs on the text bound by super.bindView, so only the exact string "0" hides the
   // pair; both views are set again on each bind because rows are recycled.
   if(listview_mas.getText().toString().compareTo("0") ==0 ){
    listview_mas.setVisibility(View.GONE);
    listview_mas_aux=(TextView) view.findViewById(R.id.listview_mas_aux);
    listview_mas_aux.setVisibility(View.GONE);
   } else{
    listview_mas.setVisibility(View.VISIBLE);
    listview_mas_aux=(TextView) view.findViewById(R.id.listview_mas_aux);
    listview_mas_aux.setVisibility(View.VISIBLE);
   }
  }
 }

}
