/*
 * List screen that shows either the subcategories of a category or the exam names of a
 * subcategory, depending on the intent extras. A non-zero "name" extra is taken as a category id:
 * the screen shows its title and subcategories through OtherCursorAdapter and
 * CellListClickListener. Otherwise the "subcategory" extra drives an exam-name list through
 * OtherCursorAdapter2 and CellListClickListener2. In Lite mode a banner links to the market page
 * and counts the items not listed. onActivityResult requeries the exam list when request code and
 * result code are both 33, and onDestroy closes the cursor.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.R;
import com.jalreto.RADXLite.adapters.OtherCursorAdapter;
import com.jalreto.RADXLite.adapters.OtherCursorAdapter2;
import com.jalreto.RADXLite.resources.CellListClickListener;
import com.jalreto.RADXLite.resources.CellListClickListener2;
import com.jalreto.RADXLite.storage.Storage;

public class ListViewActivity extends Activity {
	
	ListView lv;
	Cursor cursor;
	OtherCursorAdapter2  oca2;
	Intent intent;
	/**
	 * The exam list is reloaded only when both requestCode and resultCode equal this value, 33.
	 */
	final int SML_mofify = 33;
	int name_id;
	Handler mhandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mhandler = new Handler();
		// Remains null unless Lite is on; every later use of it is also guarded by Storage.Lite,
		// so it is touched only when bound.
		TextView tv_lite = null;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_activity);
		if(Storage.Lite){
			LinearLayout ll_lite	= (LinearLayout) findViewById(R.id.ll_lite);
			tv_lite		= (TextView) findViewById(R.id.tv_lite);
			ll_lite.setVisibility(View.VISIBLE);
			ll_lite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(getString(R.string.marketlink));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
		}
		
		
		TextView tv_titlu = (TextView) findViewById(R.id.titlu);
		
		lv = (ListView)	findViewById(R.id.listview_activity);
		// A missing extra reads as 0, which routes to the subcategory branch and its "subcategory"
		// extra.
		name_id = getIntent().getIntExtra("name", 0);
		
		try{
			if(name_id==0){
				name_id = getIntent().getIntExtra("subcategory", 0);
				String titlu = Storage.dbRAX.getZSubCategoryName(name_id);
				tv_titlu.setText(titlu);
				cursor = Storage.dbRAX.getZExamname(name_id);
				oca2 = new OtherCursorAdapter2(this,cursor);
				lv.setAdapter(oca2);
				lv.setOnItemClickListener(new CellListClickListener2(this));
				if(Storage.Lite){
					// One item is treated as listed, so the banner counts the rest; for example, a
					// count of 5 gives "Another 4 exams", while a count of 1 or 0 gives x of 0 or
					// less and the banner is hidden.
					int x = Storage.dbRAX.getZExamnameCount(name_id)-1;
					if(x>0){
						tv_lite.setText("Another "+x+" exams for this category available in Radx Mobile");
					}
					else{
						tv_lite.setVisibility(View.GONE);
					}
				}
			}
			else{
				String titlu = Storage.dbRAX.getZCategoryName(name_id);
				tv_titlu.setText(titlu);
				cursor = Storage.dbRAX.getSubcategory(name_id);
				lv.setAdapter(new OtherCursorAdapter(this,cursor));
				lv.setOnItemClickListener(new CellListClickListener(this));
				if(Storage.Lite){
					// Same arithmetic for subcategories: a count of 3 shows "Another 2
					// categories".
					int x = Storage.dbRAX.getSubcategoryCount(name_id)-1;
					if(x>0){
						tv_lite.setText("Another "+x+" categories available in Radx Mobile");
					}
					else{
						tv_lite.setVisibility(View.GONE);
					}
				}
			}
		}
		catch(Exception e){
			// Any failure in the lookups is only logged; the screen keeps whatever title and list
			// were set before it.
			Log.e("lvactiovi", e.toString());
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// The list's cursor is released with the screen.
		if(cursor != null) cursor.close();
		// The cursor is closed before the superclass teardown; it is the field's current value,
		// which onActivityResult may have replaced.
		super.onDestroy();
	}
	
	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.radx_menu, menu);
		    return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Menu targets start with request code 0, which never equals SML_mofify, so returning
			// from them does not reload the list.
			switch (item.getItemId()) {
				case R.id.item1:
					intent = new Intent(this,Body.class);
					startActivityForResult(intent,0);
				    break;
				case R.id.item2:
					intent = new Intent(this,Techniques.class);
					startActivityForResult(intent,0);
					break;
				case R.id.item3:
					intent = new Intent(this,Series.class);
					startActivityForResult(intent,0);
					break;	
				case R.id.item4:
					intent = new Intent(this,Extensions.class);
					startActivityForResult(intent,0);
					break;
				case R.id.item5:
					intent = new Intent(this,Info.class);
					startActivityForResult(intent,0);
				    break;
			    default:
	                break;
			}
			return true;
		}
		
		
		protected void onActivityResult(int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data); 
			if(Storage.finishAll){
				finish();
			}
			
			// The reload is posted to the handler, so it runs after this callback returns rather
			// than inside it.
			if(requestCode == SML_mofify&&resultCode==SML_mofify){
				mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						// The new cursor is stored in the field, so onDestroy closes this one;
						// changeCursor closes the adapter's previous cursor.
						cursor = Storage.dbRAX.getZExamname(name_id); 
						oca2.changeCursor(cursor);
						oca2.notifyDataSetChanged();
					}
				});
			}
			
		}
}
