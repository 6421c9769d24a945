/*
 * Acts as the body-map menu. It opens the shared database into Storage.dbRAX, wires six region
 * buttons to the list screen with fixed ids, and reveals the menu layout in place of a loading
 * image. On the first creation in the process it waits one second on a background thread before
 * swapping the views; later creations swap them at once. Back sets the global finishAll flag so
 * the screens beneath close one by one as results return, while finishToMenuActivity stops that
 * unwinding here.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalreto.RADXLite.bd.DataBaseHelper;
import com.jalreto.RADXLite.resources.PictureClickListeners;
import com.jalreto.RADXLite.storage.Storage;

public class Body extends Activity {
	
	ImageView load_image;
	RelativeLayout load_layout;  
	ImageButton ib_LOWER_LIMBS,ib_THORAX,ib_ABDOMEN,ib_VERTEBRAL,ib_UPPER_LIMBS,ib_CRANIUM;
	 Handler mHandler;
	 Intent intent;
	 //change background for first time
	 static boolean firstTime=true;

	@Override
    public void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);
    	// Clears any leftover close-all request, so screens opened from here are not closed by a
    	// stale flag.
    	Storage.finishAll=false;

    	setContentView(R.layout.body);
    	mHandler = new Handler();
    	//initialize image loafing and background
    	load_image=(ImageView)findViewById(R.id.load_image);
    	load_layout=(RelativeLayout)findViewById(R.id.load_layout);
    	//open database
    	Storage.dbRAX=openDB();
    	//initialize
    	ib_THORAX=(ImageButton)findViewById(R.id.body_THORAX);
    	ib_ABDOMEN=(ImageButton)findViewById(R.id.body_ABDOMEN);
    	ib_UPPER_LIMBS=(ImageButton)findViewById(R.id.body_UPPER_LIMBS);
    	ib_CRANIUM=(ImageButton)findViewById(R.id.body_CRANIUM);
    	ib_VERTEBRAL=(ImageButton)findViewById(R.id.body_VERTEBRAL);
    	ib_LOWER_LIMBS=(ImageButton)findViewById(R.id.body_LOWER_LIMBS);
    	//actions onclick
    	ib_THORAX.setOnClickListener(new PictureClickListeners(1,this));
    	// Region ids are thorax 1, upper limbs 2, lower limbs 3, vertebral 4, abdomen 5 and
    	// cranium 6, and the list screen receives them as the name extra.
    	ib_ABDOMEN.setOnClickListener(new PictureClickListeners(5,this));
    	ib_UPPER_LIMBS.setOnClickListener(new PictureClickListeners(2,this));
    	ib_CRANIUM.setOnClickListener(new PictureClickListeners(6,this));
    	ib_VERTEBRAL.setOnClickListener(new PictureClickListeners(4,this));
    	ib_LOWER_LIMBS.setOnClickListener(new PictureClickListeners(3,this));
    	//load background
    	//thread sleep
        Thread t  = new Thread(){
      	  @Override
      	  public void run(){
      		  try{
      			  sleep(1000);
      			// Posted through mHandler because views may only be changed on the UI thread that
      			// created it.
      			mHandler.post(new Runnable() {
      		          @Override
      		          public void run() { 
      		        	load_layout.setVisibility(android.view.View.VISIBLE);
      		            load_image.setVisibility(android.view.View.GONE);
      		          }
      		        });  
     		  }
      	  catch(Exception e)
      		  {
      		  Log.e("err loading",e.toString());
      		  }
    	  }
    	  };
    	  //first start
    	  if (firstTime){
    	  t.start();
    	  firstTime=false;
    	  }
    	  else{
    		  load_layout.setVisibility(android.view.View.VISIBLE);
    		  load_image.setVisibility(android.view.View.GONE);
    	  }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	//add menu
    	 MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.radx_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	//action when menu item is selected
    	switch (item.getItemId()) {
	    // item1, which opens Body on other screens, has no case here, so choosing it does nothing.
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
    
    //open database
    DataBaseHelper openDB(){
    	// Creates the database if needed and then opens it. A failure is only logged and the
    	// helper is returned anyway.
    	DataBaseHelper myDbHelper;
		 myDbHelper = new DataBaseHelper(this);
 		try {
 			myDbHelper.createDataBase();
		  	myDbHelper.openDataBase();
		  	} catch (Exception e) {
			Log.e("eroare deschidere bd", e.toString());
		  	}
		  	return myDbHelper;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// When finishToMenuActivity is set, a child wants to come back here, so both flags are
		// cleared and this screen stays open. Otherwise a set finishAll closes this screen too.
		if(!Storage.finishToMenuActivity)
		{
			if(Storage.finishAll){
				
				finish();
				
			}
		}
		else{
			Storage.finishToMenuActivity=false;
			Storage.finishAll=false;
		}
	
	}
    
    @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)  {

        boolean consumed=false;

		 // Back is consumed here, and finishAll is raised before finish so each screen below
		 // closes when its onActivityResult runs. Other keys get the default handling.
		 if ( keyCode ==  KeyEvent.KEYCODE_BACK )
		{
			consumed = true;
			Storage.finishAll=true;
			finish();
		}
		 else consumed = super.onKeyDown(keyCode, event);

		    return consumed;
    }
}
