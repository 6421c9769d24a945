/*
 * Screen for adding an extension (a name and a number), stored through
 * Storage.dbRAX.insertExtensie; it closes with result code 111 on success. onCreate inflates the
 * layout, initialize binds the views, and then setActions attaches listeners that use those bound
 * fields. Two text watchers keep the shared enable flag current, and the Done handler reads it
 * before inserting. The base-number button opens ChangeBaseNumber. onActivityResult closes this
 * screen when Storage.finishAll is set.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalreto.RADXLite.R;
import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

public class InsertExtension extends Activity {
ImageButton	but_done;
EditText	tv_name;
EditText	tv_number;
Intent		intent;

Button but_base_number;

/**
 * True only when both fields were non-empty at the last text change; it starts false, so Done does
 * nothing until the user has typed in both.
 */
boolean enable = false;




@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.insert_extension);
	initialize();
	setActions();
}

void initialize(){
	but_done		= (ImageButton) findViewById(R.id.but_done);
	tv_name			= (EditText)	findViewById( R.id.tv_name		);
	tv_number		= (EditText)	findViewById( R.id.tv_number	);
	
	but_base_number	= (Button)		findViewById( R.id.but_base_number);
}

void setActions(){	
	
	but_base_number.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent = new Intent(InsertExtension.this,ChangeBaseNumber.class);
			startActivityForResult(intent, 0);
		}
	});
	


	
	tv_name.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Both watchers run this same check on both fields, so a change in either keeps the
			// flag right; for example, name "A" with an empty number gives false.
			if(tv_name.getText().toString().length()==0||tv_number.getText().toString().length()==0){
				enable = false;
			}
			else {
				enable = true;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	});
	
	tv_number.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if(tv_name.getText().toString().length()==0||tv_number.getText().toString().length()==0){
				enable = false;
			}
			else {
				enable = true;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	});
	
	
	
	but_done.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With enable false the click is ignored and no message is shown.
			if(enable){
				try{
					Storage.dbRAX.insertExtensie(tv_name.getText().toString(),tv_number.getText().toString());
					// Result 111 tells the caller the row was inserted; on an exception the screen
					// stays open, shows the error dialog and logs the exception.
					setResult(111);
					finish();
				}
				catch(Exception e) {
					MessageDialog.showMessage(InsertExtension.this,getString(R.string.error_e));
					Log.e("insertexception bd", e.toString());
				}
			}
		}
	});
}

protected void onActivityResult(int requestCode, int resultCode, Intent data){
	super.onActivityResult(requestCode, resultCode, data); 
	// A screen started from here can set finishAll so that this one also closes when control
	// returns, and the close passes down the stack.
	if(Storage.finishAll){
		finish();
	}
}
@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.radx_menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu screen is started with request code 0, and the method returns true for all
		// items, including unmatched ones.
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


}
