/*
 * Reports whether the device declares the multitouch touchscreen feature, queried through the
 * activity's package manager.
 */
package com.jalreto.RADXLite.functions;

import android.app.Activity;

public class ExistMultiTouch {
	Activity activity;
	public ExistMultiTouch(Activity activity){
		this.activity=activity;
	}
	public boolean getExistMulti(){
	    return activity.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
	}
}
