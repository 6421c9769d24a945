/*
 * Edits six values (small, medium and large, each left and right) stored for one exam and
 * location, both read from intent extras. On creation the stored row is loaded into six text
 * fields and the save and reset buttons are wired. Save turns blank fields into "0" and writes
 * them with modifySml, then sets a flag through modifySmlFlag. The flag is 0 when the values
 * differ from the default set and 1 when they match it; the default set is five zeros with
 * medium-left equal to getkvpdefaulnumber. Reset puts that default set on screen without saving.
 * Menu entries open other screens, and a return with Storage.finishAll set closes this one.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

public class Sml_edit extends Activity {
	Cursor c = null;
	ImageButton butt_sml_save;
	Button butt_sml_reset;
	int exam, zdeflocation;
	EditText smallLeft, largeRight, mediumLeft, mediumRight, smallRight,
			largeLeft;
	/**
	 * Column positions in the cursor returned by getSml: small-left 0, medium-left 1, large-left
	 * 2, small-right 3, medium-right 4, large-right 5.
	 */
	final int smallRightIndex = 3;
	final int mediumLeftIndex = 1;
	final int largeLeftIndex = 2;
	final int smallLeftIndex = 0;
	final int mediumRightIndex = 4;
	final int largeRightIndex = 5;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a missing extra. Without an exam nothing is initialized, so the fields stay
		// empty and the buttons get no listeners.
		exam = getIntent().getIntExtra("exam", -1);
		zdeflocation = getIntent().getIntExtra("zdeflocation", -1);
		setContentView(R.layout.sml_edit);
		if (exam != -1) {
			try {
				// initialize must run first, because initilize_commands attaches listeners to the
				// buttons it looks up.
				initialize();
				initilize_commands();
			} catch (Exception e) {
				MessageDialog.showMessage(this, getString(R.string.error_e),
						true);
				Log.e("sml_edit interogation ", e.toString());
			}
		}
	}

	void initialize() throws Exception {
		smallLeft = (EditText) findViewById(R.id.tv_s_l);
		mediumLeft = (EditText) findViewById(R.id.tv_m_l);
		largeLeft = (EditText) findViewById(R.id.tv_l_l);
		smallRight = (EditText) findViewById(R.id.tv_s_r);
		mediumRight = (EditText) findViewById(R.id.tv_m_r);
		largeRight = (EditText) findViewById(R.id.tv_l_r);
		c = Storage.dbRAX.getSml(exam, zdeflocation);
		smallLeft.setText(c.getString(smallLeftIndex));
		mediumLeft.setText(c.getString(mediumLeftIndex));
		largeLeft.setText(c.getString(largeLeftIndex));
		smallRight.setText(c.getString(smallRightIndex));
		mediumRight.setText(c.getString(mediumRightIndex));
		largeRight.setText(c.getString(largeRightIndex));
		// The cursor is closed once the six values are copied, so until save the fields hold the
		// only working copy.
		c.close();
		butt_sml_save = (ImageButton) findViewById(R.id.butt_sml_save);
		butt_sml_reset = (Button) findViewById(R.id.butt_sml_reset);
	}

	/**
	 * Sets all six fields to "0"; reset then overwrites medium-left with the default number.
	 */
	void setNullFilds() {
		smallLeft.setText("0");
		mediumLeft.setText("0");
		largeLeft.setText("0");
		smallRight.setText("0");
		mediumRight.setText("0");
		largeRight.setText("0");
	}

	/**
	 * Compares as strings against the default set. Example with a default of 5:
	 * "0","5","0","0","0","0" gives false. Any other text, even "00", gives true. exam arrives as
	 * a decimal string and is parsed back for getkvpdefaulnumber.
	 */
	boolean isModified(String smallLeft, String mediumLeft, String largeLeft,
			String smallRight, String mediumRight, String largeRight,
			String exam) throws Exception {
		if ((smallLeft.compareTo("0") != 0)
				|| ((largeLeft.compareTo("0") != 0))
				|| ((smallRight.compareTo("0") != 0))
				|| ((mediumRight.compareTo("0") != 0))
				|| (largeRight.compareTo("0") != 0)
				|| (mediumLeft.compareTo(""
						+ Storage.dbRAX.getkvpdefaulnumber(Integer
								.parseInt(exam))) != 0)) {
			return true;
		} else {
			return false;
		}
	}

	void initilize_commands() {
		butt_sml_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String smallLeft = Sml_edit.this.smallLeft.getText()
							.toString();
					String mediumLeft = Sml_edit.this.mediumLeft.getText()
							.toString();
					String largeLeft = Sml_edit.this.largeLeft.getText()
							.toString();
					String smallRight = Sml_edit.this.smallRight.getText()
							.toString();
					String mediumRight = Sml_edit.this.mediumRight.getText()
							.toString();
					String largeRight = Sml_edit.this.largeRight.getText()
							.toString();
					// A blank field is saved and compared as "0", so clearing a field has the same
					// effect as typing zero.
					if (smallLeft.compareTo("") == 0) {
						smallLeft = "0";
					}
					if (mediumLeft.compareTo("") == 0) {
						mediumLeft = "0";
					}
					if (largeLeft.compareTo("") == 0) {
						largeLeft = "0";
					}
					if (smallRight.compareTo("") == 0) {
						smallRight = "0";
					}
					if (mediumRight.compareTo("") == 0) {
						mediumRight = "0";
					}
					if (largeRight.compareTo("") == 0) {
						largeRight = "0";
					}
					Storage.dbRAX.modifySml(smallLeft, mediumLeft, largeLeft,
							smallRight, mediumRight, largeRight, exam,
							zdeflocation);
					// Result 33 is set before the flag step. If that step throws, finish() is
					// skipped and the error message is shown instead.
					setResult(33);
					// Flag 0 means the values differ from the default set, and flag 1 means they
					// match it.
					if (isModified(smallLeft, mediumLeft, largeLeft,
							smallRight, mediumRight, largeRight, exam + "") == true) {
						Storage.dbRAX.modifySmlFlag(0, exam, zdeflocation);
					} else {
						Storage.dbRAX.modifySmlFlag(1, exam, zdeflocation);
					}
					finish();
				} catch (Exception e) {
					MessageDialog.showMessage(Sml_edit.this,
							getString(R.string.error_e));
					Log.e("sml_edit bd", e.toString());
				}
			}
		});
		butt_sml_reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					setNullFilds();
					// Reset only changes the screen; nothing is stored until save is pressed.
					mediumLeft.setText(""
							+ Storage.dbRAX.getkvpdefaulnumber(exam));
				} catch (Exception e) {
					MessageDialog.showMessage(Sml_edit.this,
							getString(R.string.error_e));
					Log.e("sml_edit reset", e.toString());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Storage.finishAll is a shared static flag, so one screen setting it closes every screen
		// that returns through here.
		if (Storage.finishAll)
			finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.radx_menu, menu);
		return true;
	}

	/**
	 * Every entry starts its screen with request code 0, so each return passes through
	 * onActivityResult and its finishAll check.
	 */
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
