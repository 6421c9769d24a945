/*
 * Runs a three-level pick list inside a dialog owned by an InsertSubSerie activity: deep 0 is the
 * top list, deep 1 and 2 are lists loaded by getLists from the ids already chosen. All levels
 * share one OtherCursorAdapter whose cursor is swapped on each step. A row click stores its hidden
 * id for the current level and loads the next level. At level 2 the click inserts a sub-serie
 * under SubSeries.seriesId and closes both the dialog and the activity. The three header buttons
 * jump back to a level, and ActivateButton keeps their enabled state in line with deep.
 */
package com.jalreto.RADXLite.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.adapters.OtherCursorAdapter;
import com.jalreto.RADXLite.storage.Storage;

public class SeriesDialog extends Dialog {
	Button body_parts, categories, exams;
	Button submit;
	InsertSubSerie context;
	Cursor c;
	String aux;
	OtherCursorAdapter adapter;
	String existingId;
	String existingName;
	/**
	 * Current level: 0, 1 or 2. It picks which id field a row click fills and which header buttons
	 * ActivateButton enables.
	 */
	int deep = 0;
	/**
	 * Ids chosen at each level, taken from the row's listview_invisible_id view; null means no
	 * choice yet and is passed to getLists as is.
	 */
	String body_parts_id = null;
	String categories_id = null;
	String exams_id = null;

	public SeriesDialog(InsertSubSerie context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_series_dialog);
		body_parts = (Button) findViewById(R.id.body_parts);
		body_parts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returning to the top level clears both earlier choices, so the next row click
				// starts a fresh body-part path.
				deep = 0;
				body_parts_id = null;
				categories_id = null;
				c = Storage.dbRAX.getZCategory();
				adapter.changeCursor(c);
				ActivateButton();
			}
		});
		categories = (Button) findViewById(R.id.categories);
		categories.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deep = 1;
				// Only the category choice is cleared, so the list is rebuilt from the kept body
				// part alone.
				categories_id = null;
				c = Storage.dbRAX.getLists(body_parts_id,categories_id);
				adapter.changeCursor(c);
				ActivateButton();
			}
		});
		exams = (Button) findViewById(R.id.exams);
		exams.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deep = 2;
				c = Storage.dbRAX.getLists(body_parts_id,categories_id);
				adapter.changeCursor(c);
				ActivateButton();
			}
		});
		submit = (Button) findViewById(R.id.series_dialog_select);
		ListView series_dialog_lv = (ListView) findViewById(R.id.series_dialog_lv);
		// The adapter must exist before any button click, because every listener calls
		// adapter.changeCursor.
		c = Storage.dbRAX.getZCategory();
		adapter = new OtherCursorAdapter(context, c);
		series_dialog_lv.setAdapter(adapter);
		series_dialog_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// The id comes from the hidden text view in the row, not from the position
						// or id arguments.
						aux = (String) ((TextView) v.findViewById(R.id.listview_invisible_id))
								.getText();
						if(deep == 0){
							body_parts_id = aux;
						} else if(deep == 1){
							categories_id = aux;
						} else if(deep == 2){
							exams_id = aux;
						}
						// Example: at deep 0 a click stores body_parts_id, loads getLists(id,
						// null) and moves to 1. At deep 1 it stores categories_id, loads getLists
						// with both ids and moves to 2. At deep 2 the else branch inserts.
						if (deep < 2) {
							c = Storage.dbRAX.getLists(body_parts_id,categories_id);
							adapter.changeCursor(c);
							deep++;
							ActivateButton();
						} else {
							submit.setEnabled(true);
							existingName = (String) ((TextView) v
									.findViewById(R.id.listview_word)).getText();
							existingId = aux;
							// seriesId is the static set by SubSeries.onCreate. A non-numeric id
							// makes parseInt throw.
							Storage.dbRAX.insertSubSerie(existingName,
									SubSeries.seriesId,
									Integer.parseInt(existingId));
							// The dialog is dismissed before the owning activity finishes with
							// result code 432.
							dismiss();
							context.setResult(432);
							context.finish();
						}
					}
				});
	}

	/**
	 * Enables every header button up to the current level and keeps submit disabled; a deep
	 * outside 0..2 leaves all states unchanged.
	 */
	public void ActivateButton() {
		if (deep == 0) {
			body_parts.setEnabled(true);
			categories.setEnabled(false);
			exams.setEnabled(false);
			submit.setEnabled(false);
		} else if (deep == 1) {
			body_parts.setEnabled(true);
			categories.setEnabled(true);
			exams.setEnabled(false);
			submit.setEnabled(false);
		} else if (deep == 2) {
			body_parts.setEnabled(true);
			categories.setEnabled(true);
			exams.setEnabled(true);
			submit.setEnabled(false);
		}
	}

}
