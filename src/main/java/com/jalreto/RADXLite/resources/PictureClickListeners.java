/*
 * Opens the list screen on click and passes the numeric id given at construction as the "name"
 * extra. Body binds one such id to each body-region button.
 */
package com.jalreto.RADXLite.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalreto.RADXLite.ui.ListViewActivity;

//class for onClick on menuTab
public class PictureClickListeners implements View.OnClickListener{
	Activity activity;
	Intent intent;
	int name_id;
	
	public PictureClickListeners(int name_id,Activity activity1){
		this.name_id=name_id;
		this.activity=activity1;
	}

	@Override
	public void onClick(View v) {
		intent=new Intent(activity,ListViewActivity.class);
		//parameterr
		intent.putExtra("name", name_id);
		activity.startActivityForResult(intent, 0);
	}

}
