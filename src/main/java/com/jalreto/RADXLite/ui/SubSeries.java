/*
 * Lists the sub-series of one series. The series id comes from the "subseries" extra and is kept
 * in the static seriesId, which refreshList and SeriesDialog read. The list runs from a
 * getSubSeries cursor held in c. checkList uses that cursor's row count to show either the list or
 * the empty text, and refreshList replaces the cursor with a fresh query. The edit button toggles
 * modifyMode, hiding the add button while it is on. The add button opens InsertSubSerie with
 * INSERT_SERIE; on return the list is reloaded and modifyMode is cleared.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreto.RADXLite.adapters.SubSeriesCursorAdapter;
import com.jalreto.RADXLite.resources.CellListSubSeriesClickListener;
import com.jalreto.RADXLite.storage.Storage;

public class SubSeries extends Activity {
	Cursor c;
	String titlu, auxString;
	TextView tv_titlu, tvauxseries;
	ListView lv;
	SubSeriesCursorAdapter sca;
	Intent intent;
	/**
	 * Static, so it holds the last series opened; it stays 0 when the extra is missing.
	 */
	public static int seriesId = 0;
	EditText addSeries;
	public ImageButton add_series_but;
	public final Handler mHandler = new Handler();
	Button insert_serie;
	TextView auxTv;
	int existingCustom;
	Dialog auxdialog;
	AlertDialog.Builder builder;
	public boolean modifyMode = false;
	RelativeLayout series_add_layout;
	final CharSequence[] items = { "From existing", "Custom exam" };
	final int INSERT_SERIE = 432;

	/**
	 * Titles longer than 21 characters keep their first 20 plus "...". Example: a 25-character
	 * title becomes 23 characters, while one of exactly 21 is unchanged. A null title throws at
	 * length().
	 */
	String elipsizeText(String titlu) {
		if (titlu.length() > 21)
			return titlu.substring(0, 20) + "...";
		else
			return titlu;

	}

	public ImageButton series_modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subseries);
		add_series_but = (ImageButton) findViewById(R.id.add_series_but);
		add_series_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SubSeries.this, InsertSubSerie.class);
				startActivityForResult(intent, INSERT_SERIE);
			}
		});
		titlu = getIntent().getStringExtra("titlu");
		tv_titlu = (TextView) findViewById(R.id.tv_titlu);
		tv_titlu.setText(elipsizeText(titlu));
		auxTv = (TextView) findViewById(R.id.series_text_aux);
		seriesId = getIntent().getIntExtra("subseries", 0);
		lv = (ListView) findViewById(R.id.series_list);
		c = Storage.dbRAX.getSubSeries(seriesId);
		series_modify = (ImageButton) findViewById(R.id.series_modify);
		sca = new SubSeriesCursorAdapter(this, c, lv);
		// The edit button starts hidden for an empty list; checkList decides again once it runs.
		if (sca.getCount() == 0) {
			series_modify.setVisibility(View.GONE);
		}
		lv.setAdapter(sca);
		// Posted to the list's queue, so it runs after onCreate returns instead of during it.
		lv.post(checkList);
		lv.setOnItemClickListener(new CellListSubSeriesClickListener(this));
		series_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!modifyMode) {
					add_series_but.setVisibility(View.GONE);
					series_modify.setTag("Done");
					series_modify.setBackgroundResource(R.drawable.but_done);
					modifyMode = true;
					// Both modes reload the list through the posted runnable, and checkList reads
					// c, the field that refreshList replaces.
					mHandler.post(refreshList);
					lv.post(checkList);
				} else {
					add_series_but.setVisibility(View.VISIBLE);
					series_modify.setTag("Edit");
					series_modify.setBackgroundResource(R.drawable.but_edit);
					modifyMode = false;
					mHandler.post(refreshList);
					lv.post(checkList);
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// finish() only schedules the close, so the reload below still runs.
		if (Storage.finishAll)
			finish();
		// Any return from InsertSubSerie reloads the list, whatever the result code, and clears
		// modifyMode.
		if (requestCode == INSERT_SERIE) {
			modifyMode = false;
			c = Storage.dbRAX.getSubSeries(seriesId);
			sca.changeCursor(c);
			lv.post(checkList);
		}
	}

	/**
	 * Rereads the sub-series of the static seriesId and hands the new cursor to the adapter.
	 */
	public final Runnable refreshList = new Runnable() {
		public void run() {
			c = Storage.dbRAX.getSubSeries(SubSeries.seriesId);
			sca.changeCursor(c);
		}
	};

	/**
	 * With zero rows it hides the list layout and the edit button and shows the empty text;
	 * otherwise it does the reverse.
	 */
	public final Runnable checkList = new Runnable() {
		@Override
		public void run() {
			if (c.getCount() == 0) {
				findViewById(R.id.series_list_layout).setVisibility(View.GONE);
				auxTv.setVisibility(View.VISIBLE);
				series_modify.setVisibility(View.GONE);
			} else {
				findViewById(R.id.series_list_layout).setVisibility(View.VISIBLE);
				auxTv.setVisibility(View.GONE);
				series_modify.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.radx_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1:
			intent = new Intent(this, Body.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item2:
			intent = new Intent(this, Techniques.class);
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
}
