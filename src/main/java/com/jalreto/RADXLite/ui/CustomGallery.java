/*
 * A Gallery that never moves on by flinging, with two static switches that can turn off scrolling
 * and touch handling. Because enablescroll and disabletouch are static, they apply to every
 * instance at once.
 */
package com.jalreto.RADXLite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

//class for gallery on tab indications

public class CustomGallery extends Gallery{
	public static boolean enablescroll=true;
	
	public static boolean disabletouch=false;

	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	//disable change image to next
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false without calling super drops the fling, so a swipe cannot jump to the
		// next image.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent event2,float distanceX, float distanceY) {
		return enablescroll ? super.onScroll(event, event2, distanceX, distanceY): false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return disabletouch ? false : super.onTouchEvent(motionEvent);
	}
	

}
