/*
 * Opens the gallery screen on click and hands it the image path given at construction as the
 * "path" extra. Every click starts a new gallery activity.
 */
package com.jalreto.RADXLite.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalreto.RADXLite.ui.GalleryClass;

//public class for gallery for images on tab "Indications"
public class ImageClickListener implements View.OnClickListener{
	Activity activity;
	Intent intent;
	String path;
	
	public ImageClickListener(Activity activity,String path){
		this.activity=activity;
		this.path=path;
	}

	@Override
	public void onClick(View v) {
		intent=new Intent(activity.getApplicationContext(),GalleryClass.class);
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, 0);		
	}

}
