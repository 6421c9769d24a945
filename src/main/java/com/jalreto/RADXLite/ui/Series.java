/*
 * Shows the stored series as a list built by SeriesCursorAdapter from Storage.dbRAX.getSeries(),
 * and lets the user add series inline or through the InsertSerie screen. Each insert or mode
 * change posts refreshList, which rebuilds the adapter from a fresh cursor, and checkList, which
 * swaps the list layout for the helper text when the list is empty. A modify mode toggles the edit
 * button and, on leaving, saves the pending edit held in SeriesCursorAdapter's static fields. The
 * back key sets the Storage finish flags, and onActivityResult closes this screen when finishAll
 * is set.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalreto.RADXLite.adapters.SeriesCursorAdapter;
import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

public class Series extends Activity {

	Button insert_serie;
	TextView auxTv;
	/**
	 * Used to post refreshList and visibility updates so they run after the current event handling
	 * returns.
	 */
	public final Handler mHandler = new Handler();
	LinearLayout lv;
	String auxString;
	Cursor cursor;
	EditText addSeries;
	SeriesCursorAdapter sca;
	ImageButton add_series_but, series_modify;
	/**
	 * Flipped on each press of series_modify; true while the list is being edited.
	 */
	public boolean modifyMode = false;
	/**
	 * Request code that onActivityResult matches to reload the list after InsertSerie returns.
	 */
	final int INSERT_SERIE = 123;
	Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.series);

		add_series_but = (ImageButton) findViewById(R.id.add_series_but);
		add_series_but.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Series.this, InsertSerie.class);
				startActivityForResult(intent, INSERT_SERIE);
			}
		});

		auxTv = (TextView) findViewById(R.id.series_text_aux);
		series_modify = (ImageButton) findViewById(R.id.series_modify);
		lv = (LinearLayout) findViewById(R.id.series_list);
		cursor = Storage.dbRAX.getSeries();
		sca = new SeriesCursorAdapter(this, lv, cursor);

		// With no rows there is nothing to modify, so the edit button starts hidden.
		if (sca.ll.getChildCount() == 0)
			series_modify.setVisibility(View.GONE);

		// Posted to the view so the emptiness check runs only after the rest of onCreate has
		// finished.
		lv.post(checkList);

		insert_serie = (Button) findViewById(R.id.series_insert_butt);
		insert_serie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fctInsertSerie();
			}
		});

		addSeries = (EditText) findViewById(R.id.series_add);
		addSeries.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The listener fires on both key down and key up, so one Enter press calls
				// fctInsertSerie twice; the first call clears the field, so the second finds it
				// empty and inserts nothing.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					fctInsertSerie();
				}
				// Returning false lets the EditText handle Enter too, which is why fctInsertSerie
				// strips newline characters.
				return false;
			}
		});

		series_modify.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!modifyMode) {
						add_series_but.setVisibility(View.GONE);
						series_modify.setBackgroundResource(R.drawable.but_done);
						auxTv.setVisibility(View.GONE);
						modifyMode = !modifyMode;
						mHandler.post(refreshList);
						lv.post(checkList);
					} else {
						add_series_but.setVisibility(View.VISIBLE);
						series_modify.setBackgroundResource(R.drawable.but_edit);
						modifyMode = !modifyMode;
						// Leaving modify mode saves the pending edit, but only when both static
						// fields have been set.
						if (SeriesCursorAdapter.Z_2EXAM != null
								&& SeriesCursorAdapter.updateSeries != null)
							SeriesCursorAdapter.modifySeries(
									SeriesCursorAdapter.Z_2EXAM,
									SeriesCursorAdapter.updateSeries.getText()
											.toString());
						mHandler.post(refreshList);
						lv.post(checkList);
					}
				} catch (Exception e) {
					MessageDialog.showMessage(Series.this,
							Series.this.getString(R.string.error_e));
					Log.e("series ", e.toString());
				}
			}
		});
	}
	
	/**
	 * Strips newlines and then trims, so "  Knee\n" is stored as "Knee"; input that becomes empty
	 * is ignored, leaving the field and list unchanged.
	 */
	void fctInsertSerie() {
		auxString = addSeries.getText().toString();
		auxString = auxString.replace("\n", "");
		auxString = auxString.trim();

		if (auxString.compareTo("") != 0) {
			Storage.dbRAX.insertSerie(auxString);
			addSeries.setText("");
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					findViewById(R.id.series_list_layout).setVisibility(View.VISIBLE);
					auxTv.setVisibility(View.GONE);
					series_modify.setVisibility(View.VISIBLE);
				}
			});
			mHandler.post(refreshList);
		}
	}

	/**
	 * Rebuilds the whole list by creating a new adapter over a freshly queried cursor.
	 */
	public final Runnable refreshList = new Runnable() {
		public void run() {
			cursor = Storage.dbRAX.getSeries();
			sca = new SeriesCursorAdapter(Series.this, lv, cursor);
		}
	};

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mf = getMenuInflater();
		mf.inflate(R.menu.radx_menu, menu);
		return true;
	}

	/**
	 * Each screen is started with request code 0, so onActivityResult only checks finishAll for
	 * these screens.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.item2:
			intent = new Intent(this, Techniques.class);
			startActivityForResult(intent, 0);
			break;


		case R.id.item4:
			intent = new Intent(this, Extensions.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item1:
			intent = new Intent(this, Body.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item5:
			intent = new Intent(this, Info.class);
			startActivityForResult(intent, 0);
			break;
		}
		return true;
	}

	/**
	 * Only hides the list when empty; showing it again is left to fctInsertSerie and
	 * onActivityResult.
	 */
	public final Runnable checkList = new Runnable() {
		public void run() {
			if (lv.getChildCount() == 0) {
				findViewById(R.id.series_list_layout).setVisibility(View.GONE);
				auxTv.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Once finishAll is set, returning from any started screen closes this one as well.
		if (Storage.finishAll)
			finish();
		if (requestCode == INSERT_SERIE) {
			cursor = Storage.dbRAX.getSeries();
			sca = new SeriesCursorAdapter(this, lv, cursor);
			// Decides visibility from the row count, so the list is shown or hidden in both
			// directions.
			if (cursor.getCount() == 0) {
				findViewById(R.id.series_list_layout).setVisibility(View.GONE);
				auxTv.setVisibility(View.VISIBLE);
				series_modify.setVisibility(View.GONE);
			} else {
				findViewById(R.id.series_list_layout).setVisibility(View.VISIBLE);
				auxTv.setVisibility(View.GONE);
				series_modify.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Sets both Storage flags before finishing, so the finishAll check in onActivityResult
		// closes this screen whenever control returns to it.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			Storage.finishToMenuActivity = true;
			Storage.finishAll = true;
			finish();
			return true;
		} else
			return super.onKeyDown(KeyCode, event);
	}

}
