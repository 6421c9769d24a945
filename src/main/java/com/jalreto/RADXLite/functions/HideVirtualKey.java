package com.jalreto.RADXLite.functions;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

//this class will hide the virtual keyboard and will activate it only when edit text field is pressed

public class HideVirtualKey {
/**
 * Input type 0 keeps the soft keyboard closed until the field is touched.
 */
public static void hideKey(final EditText editText){
	editText.setInputType(0); 
	editText.setOnTouchListener(new View.OnTouchListener() { 
		   @Override 
		   public boolean onTouch(View v, MotionEvent event) {
		      // Switch to text input on the first touch; returning true consumes the event after
		      // forwarding it.
		      editText.setInputType(1);
		      editText.onTouchEvent(event);
		      editText.setCursorVisible(true);
		      return true; 
		     }
		 });
}
}
