/*
 * Edits the base number that the extension dialog puts in front of dialed and texted numbers. On
 * creation it shows the stored value, and leaves the field empty when that value is null or "0".
 * The done button writes the field text back through Storage.dbRAX and closes the screen; a failed
 * write keeps the screen open and shows an error alert. The options menu opens the main screens,
 * and a returning child closes this screen when finishAll is set.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

public class ChangeBaseNumber extends Activity{
	
	ImageButton but_done;
	EditText tv_name;
	Intent intent;
	boolean enable=false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);
    	
		
		setContentView(R.layout.change_base_number);
		
		initialize();
		setActions();
			
	}
	void initialize(){
		but_done=(ImageButton)findViewById(R.id.but_done);
		tv_name=(EditText)findViewById(R.id.tv_name);
		
		getActualBaseNumber();
	}
	void getActualBaseNumber(){
		String baseNumber=Storage.dbRAX.getActualBaseNumber();
		if(baseNumber!=null){
			 // "0" counts as no base number, which matches ExtensionCallDialog, where a "0" prefix
			 // is also dropped.
			 if(baseNumber.equals("0"))tv_name.setText("");
			 else tv_name.setText(baseNumber);
		}
	}
	void setActions(){
		
		but_done.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// finish runs only after modifyBaseNumber returns, so an exception skips it and
				// the alert appears instead. An empty field is written as it is.
				try{
				Storage.dbRAX.modifyBaseNumber(tv_name.getText().toString());
				finish();
				}
				catch(Exception e){MessageDialog.showMessage(ChangeBaseNumber.this, getString(R.string.error_e));}
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(Storage.finishAll){finish();}
		}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	//inflate option menu
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.radx_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	//menu item selected
    		case R.id.item1:
    			intent=new Intent(this,Body.class);
    			startActivityForResult(intent,0);
    			break;
    		case R.id.item2:
    			intent=new Intent(this,Techniques.class);
    			startActivityForResult(intent,0);
    		    break;
    		case R.id.item3:
    			intent=new Intent(this,Series.class);
    			startActivityForResult(intent,0);
    		    break;
    		case R.id.item4:
    			intent=new Intent(this,Extensions.class);
    			startActivityForResult(intent,0);
    		    break;
    		case R.id.item5:
    			intent=new Intent(this,Info.class);
    			startActivityForResult(intent,0);
    		    break;
    		}        	
      return true;
    }

}
