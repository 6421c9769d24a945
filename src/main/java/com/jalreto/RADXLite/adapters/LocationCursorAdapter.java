/*
 * Binds location rows from a cursor, showing each row's "_id" text and keeping its "Z_PK" in a
 * hidden view that serves as the key for deletes and dialogs. In the activity's modify mode each
 * row gets a delete button that removes the location on a background thread. That thread posts the
 * progress dialog dismissal and a list refresh back through the activity's handler. Otherwise the
 * row matching def gets a check mark, and tapping a row opens a LocationDialog for it.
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

import com.jalreto.RADXLite.storage.Storage;
import com.jalreto.RADXLite.ui.LocationDialog;
import com.jalreto.RADXLite.ui.Location_chose;
import com.jalreto.RADXLite.ui.R;

public class LocationCursorAdapter extends SimpleCursorAdapter{
	ListView lv;
	Location_chose activity;
	Button location_del_but;
	/**
	 * def is the Z_PK of the location to mark as checked, or -1 for none; exam is passed on to
	 * each LocationDialog.
	 */
	public int def=-1,exam=-1;
	LocationDialog locdialog;
	
	public LocationCursorAdapter(Location_chose activity,Cursor c,ListView lv,int def,int exam) {
		super(activity.getApplicationContext(), R.layout.listview_layout_cell_locations, c,new String[]{"_id","Z_PK"},new int[] {R.id.listview_word,R.id.listview_invisible_id});
		this.lv = lv;
		this.activity = activity;
		this.def = def;
		this.exam = exam;
	}
	
 @Override
 public void bindView(View view, Context context, Cursor cursor) {
  super.bindView(view, context, cursor);
  location_del_but = (Button)view.findViewById(R.id.location_del_but) ;
  if(activity.modifyMode){
	   location_del_but.setVisibility(View.VISIBLE);
	   view.findViewById(R.id.iv_checked_img).setVisibility(View.GONE);
	  location_del_but.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				 // The dialog is shown here on the UI thread, and each path in the worker thread
				 // posts its dismissal back through mHandler, since views may only be touched from
				 // the UI thread.
				 activity.pd.show();
				Thread t = new Thread(){
	        		public void run(){
	        			try{
	        				// With one location or fewer nothing is deleted, so the last location
	        				// can never be removed; only the progress dialog is closed.
	        				if(Storage.dbRAX.getNumberOfLocations() <= 1){
        						activity.mHandler.post(new Runnable() {					 					
        					 	   @Override
        					 	   public void run() {
        					 		   activity.pd.dismiss();					 					 	   
        					 	   }
        					 	   });
	        				}else{
	        					// The key is the Z_PK text bound into the hidden view;
	        					// deleteLocation is set only when the store reports success.
	        					if(Storage.dbRAX.deleteLocationEntry((String)((TextView)view.findViewById(R.id.listview_invisible_id)).getText()))
	        						activity.deleteLocation = true;		   
	        					 if(Storage.dbRAX.getNumberOfLocations() == 0){
	 	        					 activity.mHandler.post(new Runnable() {
	 	        					 	   @Override
	 	        					 	   public void run() {
	 	        					 		  activity.findViewById(R.id.series_list_layout).setVisibility(View.GONE);
	 	    			        			  activity.findViewById(R.id.series_text_aux).setVisibility(View.VISIBLE);					 					 	   
	 	        					 	   }
	 	        					 	});				 
	 	        		   }
	        					 activity.mHandler.post(activity.refreshList); 
	        					 activity.mHandler.post(new Runnable() {					 					
	        						 	   @Override
	        						 	   public void run() {
	        						 		   activity.pd.dismiss();					 					 	   
	        						 	   }
	        						 	   });
	        				}
	        	
	        			}catch(Exception e){
	        				Log.e("err loc cusr thread adapter here", e.toString());
   						 						activity.mHandler.post(new Runnable() {					 					
   							 	   @Override
   							 	   public void run() {
   								 		activity.pd.dismiss();					 					 	   
   							 	   }
   							});
	        			}
	        		}
	        	};
	        	t.start();
	        
			        
			}catch(Exception e){
				activity.pd.dismiss();
				Log.e("err loc cusr thread eadapter here", e.toString());
				activity.mHandler.post(new Runnable() {					 					
 	 	 	     @Override
 	 	 	   public void run() {
 	 		      activity.pd.dismiss();					 					 	   
 	 	 	   }
 	 	 	 });  
			}
	       }
      });
	  }else{
	  location_del_but.setVisibility(View.GONE);
	  // With def at -1 the check mark is left as the layout or a previous bind set it; otherwise a
	  // row shows it only when its Z_PK text equals def, e.g. def 3 matches "3".
	  if(def !=  -1){
		  if(((TextView)view.findViewById(R.id.listview_invisible_id)).getText().toString().compareTo(def+"") == 0){
			  view.findViewById(R.id.iv_checked_img).setVisibility(View.VISIBLE);
		  }else{
			  view.findViewById(R.id.iv_checked_img).setVisibility(View.GONE);
		  }
	  }
  }
  view.setOnClickListener(new View.OnClickListener() {
		
	@Override
	public void onClick(View v) {
		if(!activity.modifyMode){
			locdialog = new LocationDialog(activity,((TextView)view.findViewById(R.id.listview_invisible_id)).getText().toString(),exam);
             locdialog.show();
			}
	}
});
  
 }

}
