/*
 * Lists the sub-series of a series, showing "_id" and keeping "Z_ENT" and "Z_PK" in two hidden
 * views. In the activity's modify mode each row shows a delete button that removes the entry by
 * its Z_PK. It then re-reads the sub-series of SubSeries.seriesId and, once none remain, switches
 * the screen to its empty state and leaves modify mode. Finally it posts a list refresh.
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
import com.jalreto.RADXLite.ui.R;
import com.jalreto.RADXLite.ui.SubSeries;

public class SubSeriesCursorAdapter extends SimpleCursorAdapter{
	SubSeries activity;
	ListView lv;
	Button series_del_but;


	public SubSeriesCursorAdapter(SubSeries activity,Cursor c, ListView lv) {
		super(activity.getApplicationContext(), R.layout.listview_layout_cell_sub_series, c,new String[]{"_id","Z_ENT","Z_PK"},new int[] {R.id.listview_word,R.id.listview_invisible_id,R.id.listview_invisible_id_pk});
		this.lv = lv;
		this.activity = activity;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		series_del_but = (Button)view.findViewById(R.id.series_del_but) ;
		if(activity.modifyMode){
			series_del_but.setVisibility(View.VISIBLE);
			series_del_but.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// The delete key is the Z_PK view, not the Z_ENT one; any failure here is
						// only logged, so the list is not refreshed.
						Storage.dbRAX.deleteSubSeriesEntry((String)((TextView)view.findViewById(R.id.listview_invisible_id_pk)).getText());		
						if(Storage.dbRAX.getSubSeries(SubSeries.seriesId).getCount() == 0){							
							activity.findViewById(R.id.series_list_layout).setVisibility(View.GONE);
							activity.findViewById(R.id.series_text_aux).setVisibility(View.VISIBLE);
							activity.series_modify.setVisibility(View.GONE);
							activity.series_modify.setBackgroundResource(R.drawable.but_edit);
							activity.add_series_but.setVisibility(View.VISIBLE);
							activity.modifyMode = false;
						}
						activity.mHandler.post(activity.refreshList);
					}catch(Exception e){
						Log.e("subseriescus adapter ", e.toString());
					}
				}
			});
		}else
			series_del_but.setVisibility(View.GONE);	 

	}
}
