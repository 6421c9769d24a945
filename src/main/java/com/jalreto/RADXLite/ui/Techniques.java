/*
 * Lists the techniques from getTechniques through a TechniquesCursorAdapter, and shows a text in
 * place of the list when there are none. Tapping a row opens Presentation, passing the row's
 * hidden id as the "tehnica" extra. buildArrayList fills the public list al from the same cursor.
 * When any started screen returns, the cursor, al and the adapter are all rebuilt. The back key
 * sets Storage.finishToMenuActivity and Storage.finishAll before closing.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreto.RADXLite.adapters.TechniquesCursorAdapter;
import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

import java.util.ArrayList;

public class Techniques extends Activity {
	Cursor c;
	TechniquesCursorAdapter tca;
	ListView tehniques_list;
	Intent intent;
	public ArrayList<String> al;
	TextView series_text_aux;
	RelativeLayout series_list_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.techniques);
		tehniques_list = (ListView) findViewById(R.id.tehniques_list);
		series_text_aux = (TextView) findViewById(R.id.series_text_aux);
		series_list_layout = (RelativeLayout) findViewById(R.id.series_list_layout);
		// Any exception during loading shows an error, and the list is left without an adapter.
		try {
			c = Storage.dbRAX.getTechniques();
			buildArrayList();
			tca = new TechniquesCursorAdapter(this, c, tehniques_list);
			tehniques_list.setAdapter(tca);
			if (c.getCount() == 0) {
				tehniques_list.setVisibility(View.GONE);
				series_list_layout.setVisibility(View.GONE);
				series_text_aux.setVisibility(View.VISIBLE);
			} else {
				tehniques_list.setVisibility(View.VISIBLE);
				series_list_layout.setVisibility(View.VISIBLE);
				series_text_aux.setVisibility(View.GONE);
			}
			tehniques_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							intent = new Intent(Techniques.this,
									Presentation.class);
							intent.putExtra(
									"tehnica",
									((TextView) view
											.findViewById(R.id.listview_invisible_id))
											.getText().toString());
							startActivityForResult(intent, 0);
						}
					});
		} catch (Exception e) {
			MessageDialog.showMessage(this, getString(R.string.error_e));
			Log.e("Techniques bd", e.toString());
		}

	}

	/**
	 * Walks the whole cursor and adds column 1 of the first row in each run of equal column-3
	 * values. Example: column 3 values A, A, B, A add rows 1, 3 and 4. Only the previous value is
	 * compared, so a value that comes back later counts again. Afterwards the cursor is moved back
	 * to the first row.
	 */
	void buildArrayList() {
		// build array list
		al = new ArrayList<String>();
		if (c.getCount() != 0) {
			c.moveToFirst();
			// add column 1 of each row where column 3 changes
			String aux = "";
			do {
				if (aux.compareTo(c.getString(3)) != 0) {
					al.add(c.getString(1));
					aux = c.getString(3);
				}

			} while (c.moveToNext());
			c.moveToFirst();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.radx_menu, menu);
		return true;
	}

	/**
	 * There is no item2 case, so picking that entry does nothing here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1:
			intent = new Intent(this, Body.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item3:
			intent = new Intent(this, Series.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item4:
			intent = new Intent(this, Extensions.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item5:
			intent = new Intent(this, Info.class);
			startActivityForResult(intent, 0);
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Storage.finishAll)
			finish();
		// Rebuilds the cursor, al and the adapter after every return. Errors here are only logged.
		try {
			// The old cursor is kept so it can be closed after the list has switched to the new
			// adapter.
			Cursor old = c;
			c = Storage.dbRAX.getTechniques();
			buildArrayList();
			tca = new TechniquesCursorAdapter(this, c, tehniques_list);
			tehniques_list.setAdapter(tca);
			if (c.getCount() == 0) {
				series_list_layout.setVisibility(View.GONE);
				tehniques_list.setVisibility(View.GONE);
				series_text_aux.setVisibility(View.VISIBLE);
			} else {
				tehniques_list.setVisibility(View.VISIBLE);
				series_list_layout.setVisibility(View.VISIBLE);
				series_text_aux.setVisibility(View.GONE);
			}
			// The replaced cursor is closed once the list has the new adapter.
			old.close();
		} catch (Exception e) {
			Log.e("Theniques refresh", e.toString());
		}
	}

	/**
	 * Back sets both shared flags, so screens that check Storage.finishAll close as the chain
	 * unwinds. All other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			Storage.finishToMenuActivity = true;
			Storage.finishAll = true;
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
