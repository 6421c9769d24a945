/*
 * Screen for adding a location name, stored through Storage.dbRAX.insertLocatie on a worker thread
 * while a progress dialog is shown; it ends with result code 777. onCreate creates the Handler and
 * the ProgressDialog before setActions, because the Done handler uses both. One text watcher sets
 * the enable flag that gates Done. onActivityResult and the options menu work the same way as on
 * the other insert screens.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalreto.RADXLite.R;
import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

public class InsertLocation extends Activity {
ImageButton	but_done;
EditText	tv_name;
Intent		intent;

boolean enable = false;

/**
 * Created on the main thread in onCreate, so runnables posted to it from the worker, such as the
 * dialog dismissal, run on the UI thread.
 */
Handler mhandler;
ProgressDialog pd;




@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.insert_locatie);
	mhandler  = new Handler();
	pd = new ProgressDialog(this);
	pd.setMessage("Please wait...");
	initialize();
	setActions();
}

void initialize(){
	but_done	= (ImageButton) findViewById(R.id.but_done);
	tv_name		= (EditText)	findViewById( R.id.tv_name		);
}

void setActions(){
	tv_name.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Any non-empty name enables Done; clearing the field disables it again.
			if(tv_name.getText().toString().length()==0){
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
			if(enable){
				pd.show();
				// The try covers only creating and starting the thread; the code inside run()
				// executes later on the worker, outside this catch.
				try{
					Thread t = new Thread() {
						public void run() {
							Storage.dbRAX.insertLocatie(tv_name.getText().toString());
							// setResult and finish are called from the worker, and the dismissal
							// is posted only afterwards, so the dialog stays up until the insert
							// has returned.
							setResult(777);
							finish();
							mhandler.post(new Runnable() {
								
								@Override
								public void run() {
									pd.dismiss();
								}
							});
						}
					};
					t.start();
				}
				catch(Exception e) {
					MessageDialog.showMessage(InsertLocation.this,getString(R.string.error_e));
					Log.e("inserte locatie bd", e.toString());
				}
			}
		}
	});
}


protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data); 
		// Closes this screen on return when another screen has set Storage.finishAll.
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
	// Each item starts its screen with request code 0; unmatched items fall through to default and
	// still return true.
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
