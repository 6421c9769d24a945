package com.jalreto.RADXLite.storage;

import com.jalreto.RADXLite.bd.DataBaseHelper;

//global variables
public class Storage {
	//database
	public static  DataBaseHelper dbRAX;
	public static boolean Lite=true;

//used by activity onResult
    public static boolean finishToMenuActivity = false;
	/**
	 * Set by the back key in Body; activities finish in onActivityResult while it is true.
	 */
	public static boolean finishAll=false;

}
