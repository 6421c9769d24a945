/*
 * Lists the stored locations for the exam named by the "exam" intent extra, passing that exam's
 * default location to the adapter. It also lets the user add locations inline or through
 * InsertLocation, toggle a modify mode and open other screens from the menu. onCreate reads the
 * exam, load() binds the views, and then initialise() builds the handler, queries the locations
 * and the default, and attaches the adapter. initialise() relies on the views that load() binds,
 * so the order matters. Each refresh replaces the adapter's cursor and the cursor field together,
 * and result 44 tells the caller that defaults may have changed.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.adapters.LocationCursorAdapter;
import com.jalreto.RADXLite.storage.Storage;

public class Location_chose extends Activity {
	ListView location_list;
	LocationCursorAdapter lca;
	Cursor c;
	Button insert_serie;
	ImageButton series_modify;
	TextView auxTv;
	Intent intent;
	EditText addSeries;
	public Handler mHandler;
	public boolean modifyMode=false;
	public ProgressDialog pd;
	ImageButton add_series_but;
	int exam;
	/**
	 * Default location for the exam as returned by getDefaultSmlLocation, or -1 when that lookup
	 * throws.
	 */
	int def;
	

	/**
	 * Request code that lets onActivityResult recognise the return from InsertLocation.
	 */
	final int INSERT_LOCATIE = 777;

	/**
	 * Checked when leaving modify mode and on back. When true, the default is re-read and result
	 * 44 is returned.
	 */
	public boolean deleteLocation = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations);
		pd = new ProgressDialog(this);
		pd.setMessage("Please wait...");

		add_series_but = (ImageButton)findViewById(R.id.add_series_but);
		
		
		add_series_but.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Location_chose.this, InsertLocation.class);
				startActivityForResult(intent, INSERT_LOCATIE);
			}
		});

		// Falls back to -1 when the extra is absent, and that value then reaches the lookups as
		// "-1".
		exam = getIntent().getIntExtra("exam", -1);
		load();		
		initialise();
	}

	void load(){
		auxTv = (TextView)findViewById(R.id.series_text_aux);
		insert_serie = (Button)findViewById(R.id.series_insert_butt);
		location_list = (ListView)findViewById(R.id.location_list);
		series_modify = (ImageButton)findViewById(R.id.series_modify);
		addSeries = (EditText)findViewById(R.id.series_add);
		addSeries.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key code is checked, so the Enter key's down and up events both call
				// fctInsertSerie. The second call finds the field already cleared and inserts
				// nothing. Returning false lets the EditText handle the key as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					Location_chose.this.fctInsertSerie();
				}
				return false;
			}
		});
	}

	void fctInsertSerie(){
		// For example, "  Knee\n" becomes "Knee", while blank input skips the insert entirely.
		String auxString = addSeries.getText().toString().replace("\n", "").trim();
		if (auxString.compareTo("") != 0) {
			Storage.dbRAX.insertLocatie(auxString);
			addSeries.setText("");
			// Relies on mHandler, which initialise() creates. Both posts run later on the main
			// thread in order, so the list layout is shown before it is refreshed.
			mHandler.post(new Runnable() {
				public void run() {
					findViewById(R.id.series_list_layout).setVisibility(View.VISIBLE);
					auxTv.setVisibility(View.GONE);
				}
			});
			mHandler.post(refreshList);
		}
	}

	void initialise(){
		
		insert_serie.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fctInsertSerie();
			}
		});
		
		mHandler = new Handler();
		
		c = Storage.dbRAX.getLocation();
		
		try {
			def = Storage.dbRAX.getDefaultSmlLocation(exam+"");
		} catch (Exception e) {
			Log.e("def loc chose", e.toString());
			def = -1;
		}
		lca = new LocationCursorAdapter(this, c, location_list, def, exam);
		location_list.setAdapter(lca);
		series_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Entering modify mode hides the add button and swaps the icon. checkList is
				// posted on the list so that it runs after the refresh queued just before it.
				if(!modifyMode){
					add_series_but.setVisibility(View.GONE);
					series_modify.setBackgroundResource(R.drawable.but_done);
					auxTv.setVisibility(View.GONE);
					modifyMode=true;
					mHandler.post(refreshList);
					location_list.post(checkList);
				}
				else{
					add_series_but.setVisibility(View.VISIBLE);
					series_modify.setBackgroundResource(R.drawable.but_edit);
					modifyMode=false;
					
					// Hands the re-read default to the adapter before the refresh, so the redrawn
					// rows use it.
					if (deleteLocation){
						try {
							def = Storage.dbRAX.getDefaultSmlLocation(exam+"");
						} catch (Exception e) {
							Log.e("def loc chose", e.toString());
							def = -1;
						}
						lca.def = def;
					}
					mHandler.post(refreshList);
					location_list.post(checkList);
				}
			}
		});
	}



	
	public final Runnable refreshList = new Runnable() {
		
		public void run() {
			// Runs a fresh query and swaps it into the adapter. The field is updated too, so
			// onDestroy closes the current cursor.
			c = Storage.dbRAX.getLocation();
			lca.changeCursor(c);
		}
	};
	
	public final Runnable checkList = new Runnable() {
		
		public void run() {
			// Zero child views means no rows are shown, so the list is hidden and the aux text is
			// shown instead.
			if(location_list.getChildCount() == 0){
				findViewById(R.id.series_list_layout).setVisibility(View.GONE);
				auxTv.setVisibility(View.VISIBLE);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// finish() only schedules the close, so the insert branch below still runs after finishAll.
		if(Storage.finishAll) finish();
		// Runs for any result code from InsertLocation and decides between the empty view and the
		// list by the new cursor's row count.
		if (requestCode == INSERT_LOCATIE) {
			c = Storage.dbRAX.getLocation();
			lca.changeCursor(c);
			if(c.getCount()==0){
				findViewById(R.id.series_list_layout).setVisibility(View.GONE);
				auxTv.setVisibility(View.VISIBLE);
			}
			else{
				findViewById(R.id.series_list_layout).setVisibility(View.VISIBLE);
				auxTv.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets 44 before the default back handling finishes the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (deleteLocation){
				setResult(44);
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// The adapter's cursor is released with the screen.
		if(c != null) c.close();
		super.onDestroy();
	}
	
	
	/* Creates the menu items */
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.radx_menu, menu);
        return true;
    }

    /* Handles item selections */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item opens its screen with request code 0, and on return only the finishAll check
        // in onActivityResult applies. Unknown ids still return true.
        switch (item.getItemId()) {
        case R.id.item1:
        	intent = new Intent(this, Body.class); 
        	startActivityForResult(intent, 0);
            return true;
        case R.id.item2:
        	intent = new Intent(this, Techniques.class); 
        	startActivityForResult(intent, 0);
            return true;
        case R.id.item3:
        	intent = new Intent(this, Series.class); 
        	startActivityForResult(intent, 0);
            return true;
        case R.id.item4:
        	intent = new Intent(this, Extensions.class); 
        	startActivityForResult(intent, 0);
            return true;
        case R.id.item5:
        	intent = new Intent(this, Info.class); 
        	startActivityForResult(intent, 0);
            return true;
        }
        return true;
    }
	
	
}
