/*
 * Lets the user edit the note of one exam and save it to the shared database. onCreate reads the
 * exam id and the existing note from the launching intent and fills the text field. The save
 * button writes the text back, returns RESULT_OK and closes the screen. The options menu opens the
 * app's main screens, and when a child screen returns with the global finishAll flag set, this
 * screen closes too.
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

import com.jalreto.RADXLite.storage.Storage;

public class AddNotes extends Activity{
	ImageButton butt_addnotes_save;
	int exam;
	Intent intent;
	String note;
	EditText et_notes_add;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);
    	
    	// Defaults to 0 when the caller supplies no exam id.
    	exam = getIntent().getIntExtra("exam", 0);
		note=getIntent().getStringExtra("note");
		
		setContentView(R.layout.addnotes);
		//initialize 
		butt_addnotes_save=(ImageButton)findViewById(R.id.butt_addnotes_save);
		et_notes_add=(EditText)findViewById(R.id.et_notes_add);
		et_notes_add.setText(note);
		//actions
		butt_addnotes_save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//change notes in database
				fctAddNotes();
			}
			
		});
			
	}
	
	void fctAddNotes(){
		String text=et_notes_add.getText().toString();
		// Empty text is ignored: nothing is saved and the screen stays open.
		if(text.compareTo("")!=0){
			Storage.dbRAX.setNotes(text, exam);
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes a close-all request raised by a child screen, such as the back key on Body, down
		// the activity stack.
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
    	//transition for selected item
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
