/*
 * Shows the saved extensions from Storage.dbRAX in a list and lets the user dial a typed number
 * directly. The two buttons change role through their string tags: add_extension is "+" (open
 * InsertExtension for a result) or "Call" (open an ExtensionCallDialog), and edit_extension is
 * "Edit"/"Done" (toggle modifyMode) or "Cancel" (leave dial mode). Touching the dial field enters
 * dial mode, and Enter or Cancel leaves it. The refresh and checkList runnables are posted, so
 * they run after the current event. Back sets the shared Storage.finishAll flag, which the screens
 * here check in onActivityResult to close themselves too.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.RADXLite.adapters.ExtensionsCursorAdapter;
import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

public class Extensions extends Activity {

	public EditText et_dial_directly;
	Button add_extension;
	TextView auxTv;
	Button edit_extension;
	String auxString;
	Cursor extensions;
	ExtensionCallDialog extensionCallDialog;

	public ListView lv;
	public final Handler mHandler = new Handler();
	public boolean modifyMode = false;
	/**
	 * Request code for InsertExtension; onActivityResult matches it to reload the list when that
	 * screen returns, whatever its result code.
	 */
	final int INSERT_EXCTENSION = 111;

	Intent intent;
	Cursor cursor;
	ExtensionsCursorAdapter cursorAdapter;

	/**
	 * Re-queries the extensions and swaps the new cursor into the adapter. With at least one
	 * extension it shows the list, hides the empty-list text and shows the edit button; with none
	 * it changes no visibility, leaving hiding to checkList. Exceptions are only logged.
	 */
	public Runnable refresh = new Runnable() {
		@Override
		public void run() {
			try {
				cursor = Storage.dbRAX.getExtensions();
				cursorAdapter.changeCursor(cursor);

				if (Storage.dbRAX.getNumberOfExtensions() > 0) {
					findViewById(R.id.series_list_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.series_text_aux).setVisibility(View.GONE);
					edit_extension.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				Log.e("err refresh", e.toString());
			}
		}
	};

	/**
	 * Posted to the ListView so it runs after layout, when getChildCount reflects the rows shown.
	 * It only ever hides the list; showing it again is left to refresh.
	 */
	public final Runnable checkList = new Runnable() {
		@Override
		public void run() {
			if (lv.getChildCount() == 0) {
				findViewById(R.id.series_list_layout).setVisibility(View.GONE);
				auxTv.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extensions);

		add_extension = (Button) findViewById(R.id.add_extension);
		add_extension.setTag("+");
		edit_extension = (Button) findViewById(R.id.edit_extension);
		edit_extension.setTag("Edit");

		et_dial_directly = (EditText) findViewById(R.id.et_dial_directly);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Kept in a field because modify mode detaches it and the Done toggle attaches it again.
		// The touch is handed to the field by hand and then consumed, so the field still reacts
		// while every touch also switches to dial mode.
		et_dial = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_dial_directly.onTouchEvent(event);
				changeToDialMod();
				return true;
			}
		};
		et_dial_directly.setOnTouchListener(et_dial);

		et_dial_directly.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Enter dials the typed digits directly, then puts the buttons back into edit
				// mode. Only the key-down event acts, so one Enter places one call.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					performDial();
					changeToEditMod();
					ret = true;
				}

				return ret;
			}
		});

		add_extension.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// compareTo returning 0 means equal strings; only changeToDialMod sets the "Call"
				// tag, so the dialog gets whatever digits are typed.
				if (add_extension.getTag().toString().compareTo("Call") == 0) {
					extensionCallDialog = new ExtensionCallDialog(Extensions.this, et_dial_directly.getText().toString());
					extensionCallDialog.show();
				} else {
					Intent intent = new Intent(Extensions.this, InsertExtension.class);
					startActivityForResult(intent, INSERT_EXCTENSION);
				}

			}

		});

		edit_extension.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancel clears the digits and leaves dial mode; dial mode made the edit button
				// visible, so it is hidden again when there are no extensions, as in onCreate.
				if (edit_extension.getTag().toString().compareTo("Cancel") == 0) {
					et_dial_directly.setText("");
					changeToEditMod();
					
					if(cursorAdapter.getCount() == 0){
						edit_extension.setVisibility(View.GONE);
					}

				} else {

					// Modify mode hides the dial field and add button and removes the touch
					// listener, so the hidden field cannot switch to dial mode; Done restores all
					// three. Both branches queue refresh ahead of checkList.
					if (!modifyMode) {
						et_dial_directly.setVisibility(View.GONE);
						add_extension.setVisibility(View.GONE);
						et_dial_directly.setOnTouchListener(null);
						edit_extension.setBackgroundResource(R.drawable.but_done);
						edit_extension.setTag("Done");
						auxTv.setVisibility(View.GONE);
						modifyMode = true;

						mHandler.post(refresh);
						lv.post(checkList);

					} else {
						add_extension.setVisibility(View.VISIBLE);
						et_dial_directly.setVisibility(View.VISIBLE);
						et_dial_directly.setOnTouchListener(et_dial);
						edit_extension.setTag("Edit");
						edit_extension.setBackgroundResource(R.drawable.but_edit);

						modifyMode = false;

						mHandler.post(refresh);
						lv.post(checkList);
					}
				}
			}
		});

		// auxTv and lv are assigned here, after the listeners that use them; those listeners only
		// run once onCreate has returned.
		try {

			auxTv = (TextView) findViewById(R.id.series_text_aux);
			lv = (ListView) findViewById(R.id.series_list);
			cursor = Storage.dbRAX.getExtensions();

			cursorAdapter = new ExtensionsCursorAdapter(this, cursor, lv);

			if (cursorAdapter.getCount() == 0) {
				edit_extension.setVisibility(View.GONE);
			}
			
			lv.setAdapter(cursorAdapter);
			lv.post(checkList);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The number is read from the row's tv_phone view, not from the cursor.
					extensionCallDialog = new ExtensionCallDialog(Extensions.this, ((TextView) view.findViewById(R.id.tv_phone)).getText().toString());
					extensionCallDialog.show();
				}
			});

		} catch (Exception e) {
			MessageDialog.showMessage(this, getString(R.string.error_e));
			Log.e("Exension bd", e.toString());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (Storage.finishAll) {
			finish();
		}

		if (requestCode == INSERT_EXCTENSION) {
			lv.post(refresh);
		}
	}

	View.OnTouchListener et_dial;

	/**
	 * Builds a tel: URI from the stored base number followed by the typed digits and starts
	 * ACTION_CALL. A null or "0" base means no prefix: base "0" with "123" typed gives "tel:123",
	 * base "55" gives "tel:55123". Any failure, such as a refused call permission, is only logged.
	 */
	public void performDial() {
		if (et_dial_directly != null) {

			try {
				String x = Storage.dbRAX.getActualBaseNumber();
				if (x == null)
					x = "";
				if (x.equals("0"))
					x = "";

				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + x + et_dial_directly.getText())));
			} catch (Exception e) {
				Log.e("error perform call", e.toString());
			}
		}
	}

	/**
	 * Makes the edit button visible even with no extensions, so Cancel is always reachable from
	 * dial mode.
	 */
	public void changeToDialMod() {
		et_dial_directly.setCursorVisible(true);
		add_extension.setTag("Call");
		add_extension.setBackgroundResource(R.drawable.but_call);

		edit_extension.setVisibility(View.VISIBLE);
		edit_extension.setTag("Cancel");
		edit_extension.setBackgroundResource(R.drawable.but_cancel);
	}

	/**
	 * Restores the "+" and "Edit" roles without touching visibility; the Cancel handler hides the
	 * edit button itself when the list is empty.
	 */
	public void changeToEditMod() {
		et_dial_directly.setCursorVisible(false);
		add_extension.setTag("+");
		add_extension.setBackgroundResource(R.drawable.but_plus);

		edit_extension.setTag("Edit");
		edit_extension.setBackgroundResource(R.drawable.but_edit);
	}

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.radx_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {

		// Each item opens another screen with request code 0, whose return only triggers the
		// finishAll check; there is no item4 case here.
		case R.id.item1:
			intent = new Intent(Extensions.this, Body.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item2:
			intent = new Intent(Extensions.this, Techniques.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item3:
			intent = new Intent(Extensions.this, Series.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.item5:
			intent = new Intent(Extensions.this, Info.class);
			startActivityForResult(intent, 0);
			break;

		default:
			break;

		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// Sets both shared flags before finishing, so screens waiting on a result close in turn
		// through their finishAll check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Storage.finishToMenuActivity = true;
			Storage.finishAll = true;
			finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}

}
