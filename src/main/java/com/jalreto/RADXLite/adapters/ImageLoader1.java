/*
 * Loads gallery images from asset paths, keeps the decoded bitmaps in a static synchronized cache
 * and sizes image views to fit the screen. DisplayImage shows a cached bitmap at once. Otherwise
 * it pushes a request onto a stack that one PhotosLoader thread pops, decodes through getBitmap
 * and caches. The thread hands the bitmap to the UI thread through BitmapDisplayer only while the
 * view's tag still equals the url. The zoom buttons in the passed view are disabled while an image
 * is pending and enabled when it is shown. Each new instance stops the previous instance's thread
 * and empties the shared cache, and the constructor clears old files from a disk cache directory
 * when the stored day stamp differs from today's.
 */
package com.jalreto.RADXLite.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalreto.RADXLite.ui.GalleryClass;
import com.jalreto.RADXLite.ui.R;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

/**
 * Loads images from the application assets on a background thread, caches them and
 * sizes them for the fill-parent or title modes set in the constructor.
 * */

public class ImageLoader1 {  

	/**
	 * Drawable shown for an empty url, a null cache entry or a null bitmap in BitmapDisplayer.
	 */
	final int stub_id;
	/**
	 * When 1 and not in fill mode, views get wrap_content size and CENTER_INSIDE; the title
	 * constructor sets it after this(context) resets it to 0.
	 */
	int fromtitle=0;
	/**
	 * Static, so it is shared by all instances. Each constructor recycles and clears the bitmaps
	 * of the previous instance before it replaces the map. Synchronized, as the loader thread
	 * fills it while the UI thread reads it.
	 */
	private static Map<String, Bitmap> cache = null;  //caching images
	SharedPreferences preferences;
	
	int ScreenWidth;
	int ScreenHeight;
	
	/**
	 * Scale type applied in fill mode, together with the size from generateParam.
	 */
	ImageView.ScaleType tipscal = ImageView.ScaleType.CENTER_CROP;
	
	/**
	 * Each url shown from the cache is added once.
	 */
	Queue <String> firstbp = new LinkedList<String>();
	
	boolean rescale = true;
	boolean fillParent=false;
	
	/**
	 * Usable height over usable width, (ScreenHeight-hspace)/(ScreenWidth-wspace); a 480x800
	 * screen gives 500/380, about 1.32.
	 */
	double rap;
	
	/**
	 * Margins kept free around the image: generateParam uses the first pair when rap is at least 1
	 * and the second pair otherwise. A screen whose short side is at most 320 gets roughly half of
	 * each.
	 */
	int wspace = 100;
	int hspace = 300;
	int wspace2 = 140;
	int hspace2 = 250;
	
	Bitmap auxbp;
	
	/**
	 * Created with the instance but started only by the first queuePhoto.
	 */
	public PhotosLoader photoLoaderThread=new  PhotosLoader();
	PhotosQueue photosQueue=new PhotosQueue();
    private GalleryClass contextsaved;
    String Day;
    /** The instance built last, whose loader thread the next constructor stops. */
    private static ImageLoader1 previous = null;
    
    public void stopThread()
    {
    	try {
    	// Only a started thread: the JVM, unlike Android, keeps an interrupt made before start.
    	if(photoLoaderThread!=null && photoLoaderThread.isAlive())
    		photoLoaderThread.interrupt();
    	}
    	finally
    	{
    	   try {
    		if(cache != null)
    		synchronized(cache)
    		{
    		 for(Bitmap bp:cache.values())
    		 {
    		  if(bp != null) bp.recycle();
    		 }
   		     cache.clear();
    		}
    		} catch(Exception e) {}
    	}
    }
    
    public ImageLoader1(GalleryClass context){
    	stub_id = R.drawable.eroare;
    	
    	 // previous is set whenever cache is, since an earlier constructor set both; stopping it
    	 // recycles the old bitmaps before a new map replaces them.
    	 if(cache!=null)
    		 previous.stopThread();
    	 previous = this;
    	
    	 contextsaved = context;
         Display display = contextsaved.getWindowManager().getDefaultDisplay(); 
         Date x = new Date();
         // Day of month, a dash, month (0–11) and years since 1900. The result is a stamp of
         // the date, compared with "lastClean".
         Day = ""+ x.getDate()+"-"+x.getMonth()+x.getYear();
         
         ScreenWidth = display.getWidth();
  	     ScreenHeight = display.getHeight();
  	     
  	     // For 320x480 the short side is 320, so the smaller margins apply.
  	     int min = ScreenWidth;
  	     if(min > ScreenHeight) min = ScreenHeight;
  	     
  	     if(min <= 320)
  	     {
  	      wspace = 50;
          hspace = 150;
          wspace2 = 70;
          hspace2 = 125;
  	     }
  	     
        // Computed after the margins are chosen, so it reflects the screen size.
        rap = ((ScreenHeight-hspace)*1.0)/(ScreenWidth-wspace);
       
  	    cache  = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        
		//Make the background thread low priority
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
		
	   //Find the dir to save cached images
	 
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// External storage when mounted, otherwise the app's cache directory.
			cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "LazyListt");
		} else {
			cacheDir = context.getCacheDir();
		}

		// A new directory is only created; an existing one has its day stamp checked.
		if (!cacheDir.exists())

			cacheDir.mkdirs();

		else {
			
			String aux = getLastClean();
			if(aux != null)
			{
			// A stored stamp different from today's starts cleanDisk; a missing stamp is written
			// without cleaning.
			if(aux.compareTo(Day)!=0) cleanDisk();
			}
			else
			{
				// preferences was set by the getLastClean call above; that call has to come first.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("lastClean", Day);
				editor.commit();
			}
		}
		
		this.fromtitle = 0;
	    }

	    /**
	     * Rule of three: x1*y1/y2 rounded, so (100, 300, 200) gives 150.
	     */
	    int reg3simp(float x1,float y1,float y2)
	     {
	    	return Math.round(x1*y1/(1.0f*y2));
	     }
	    
	        /**
	         * Fits the bitmap into the usable area, keeping rapaux = width/height. When rap is at
	         * least 1, it tries the full usable width with height width/rapaux, and switches to
	         * the full height with width height*rapaux once that height reaches the usable height.
	         * When rap is below 1, it starts from the full height and switches to the full width.
	         * Example: a 480x800 screen and a 600x400 bitmap give 380/1.5 = 253 < 500, so 380x253.
	         * Only a NaN ratio misses every branch, giving 200x200.
	         */
	        LinearLayout.LayoutParams generateParam(Bitmap bit)
	        {
	        double rapaux;
	   	    rapaux = 1.0 * bit.getWidth()/(1.0 * bit.getHeight());
	   	    if((int)((ScreenWidth-wspace)/rapaux)  >=  (ScreenHeight-hspace) && rap>=1.0 && rapaux>=1.0)
	   	     { 
	   	    	return new LinearLayout.LayoutParams((int)((ScreenHeight-hspace)*rapaux),ScreenHeight-hspace);
	   	     }
	   	    else if(((int)((ScreenWidth-wspace)/rapaux)) < (ScreenHeight-hspace) && rap>=1.0 && rapaux>=1.0)
	   	     {
	   	    	 return new LinearLayout.LayoutParams(ScreenWidth-wspace,(int)((ScreenWidth-wspace)/rapaux));
	   	     }
	   	    else if(((int)((ScreenWidth-wspace)/rapaux)) >= (ScreenHeight-hspace) && rap>=1.0 && rapaux<1.0)
	   	     {
	   	    	return new LinearLayout.LayoutParams((int)((ScreenHeight-hspace)*rapaux),ScreenHeight-hspace);
	   	     }
	   	    else if(((int)((ScreenWidth-wspace)/rapaux)) < (ScreenHeight-hspace) && rap>=1.0 && rapaux<1.0)
	   	     {
	   	    	return new LinearLayout.LayoutParams(ScreenWidth-wspace, (int)((ScreenWidth-wspace)/rapaux));
	   	     }
	   	    else if((int)((ScreenHeight-hspace2)*rapaux) < (ScreenWidth-wspace2) && rap<1.0 && rapaux>=1.0)
	   	     {
	   	    	 return new LinearLayout.LayoutParams((int)((ScreenHeight-hspace2)*rapaux),ScreenHeight-hspace2);
	   	     }
	   	    else if(((int)((ScreenHeight-hspace2)*rapaux)) >= (ScreenWidth-wspace2) && rap<1.0 && rapaux>=1.0)
	   	     {
	   	    	return new LinearLayout.LayoutParams(ScreenWidth-wspace2,(int)((ScreenWidth-wspace2)/rapaux));
	   	     }
	   	    else if(((int)((ScreenHeight-hspace2)*rapaux)) < (ScreenWidth-wspace2) && rap<1.0 && rapaux<1.0)
	   	     {
	   	    	return new LinearLayout.LayoutParams((int)((ScreenHeight-hspace2)*rapaux),ScreenHeight-hspace2);
	   	     }
	   	    else if(((int)((ScreenHeight-hspace2)* rapaux)) >= (ScreenWidth - wspace2) && rap<1.0 && rapaux<1.0)
	   	     {
	   	    	return new LinearLayout.LayoutParams(ScreenWidth-wspace2,(int)((ScreenWidth-wspace2)/rapaux));
	   	     }
	   	    else return new LinearLayout.LayoutParams(200,200);
	   }
     
	        String getLastClean()
	        {
	         // Sets the preferences field that the constructor and cleanDisk then write to.
	         preferences = PreferenceManager.getDefaultSharedPreferences(contextsaved);
		     if(preferences.contains("lastClean"))
		     {
		      return  preferences.getString("lastClean", null);
		     }
		     else
		     {
		      return null;
		     }
	        }
	        
	public ImageLoader1(GalleryClass context, int title) {
		this(context);
		this.fromtitle = title;
	}	

	/**
	 * These run the full constructor first, so the flags set afterwards override its defaults.
	 */
	public ImageLoader1(GalleryClass context, boolean resc) {
		this(context);
		this.rescale = resc;
	}
	public ImageLoader1(GalleryClass context, boolean resc, boolean fill) {
		this(context);
		this.rescale = resc;
		this.fillParent = fill;
	}
	void activateButtons(View view)
	{
		if(view != null)
		{
		view.findViewById(R.id.gallery_zoom_out).setEnabled(true);
		view.findViewById(R.id.gallery_zoom_in).setEnabled(true);
		}
	}
	void deactivateButtons(View view)
	{
		if(view != null)
		{
		view.findViewById(R.id.gallery_zoom_out).setEnabled(false);
		view.findViewById(R.id.gallery_zoom_in).setEnabled(false);
		}
	}

	/**
	 * The caller sets the ImageView's tag to url before calling, because a queued load is
	 * displayed only while the tag matches. An empty url shows the stub. A cached null shows the
	 * stub, and a cached recycled bitmap is skipped. An uncached url is queued, and any exception
	 * is logged.
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView, View view, Runnable rnb, int position, String urlmic) {
		
		try {
			deactivateButtons(view);
			if (url.compareTo("") != 0) {

				if (cache.containsKey(url)) {
					if(cache.get(url) != null)
					{
					if(!cache.get(url).isRecycled())
					{
					imageView.setBackgroundResource(R.drawable.none);
					if(fillParent)
					{
					// Fill mode sizes the view from the cached bitmap's aspect ratio.
					imageView.setLayoutParams(generateParam(cache.get(url)));
					imageView.setScaleType(tipscal);
					}
					else
					{
					 if(fromtitle==1)
					 {
					  imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
					  imageView
						.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					 }
					}
					if(cache.get(url) != null) imageView.setImageBitmap(cache.get(url));
					
					if(!firstbp.contains(url))
					  firstbp.add(url);
					
					// Posted, so rnb and autoZoom run on the UI thread after the bitmap is set.
					if(rnb !=null) imageView.post(rnb);
					imageView.post(GalleryClass.autoZoom);
					activateButtons(view);
					}
				}
				else
				{
				imageView.setImageResource(stub_id);
				imageView.postInvalidate();
				}
				} else {
			    // Buttons stay disabled until BitmapDisplayer runs for this request.
			    queuePhoto(url, activity, imageView, view, rnb, position, urlmic);
			}
			} else {
				imageView.setImageResource(stub_id);
				imageView.postInvalidate();
			}
		}catch(Exception e)
		{
			Log.e("imglod DisplayImage", e.toString());
		}
	}

	/**
	 * One pending request; the activity used to display it comes later from the view's context.
	 */
	private class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public View view;
		public Runnable rnb;
		public int position;
		public String urlmic;

		public PhotoToLoad(String u, ImageView i, View v, Runnable rnb_i, int positonp, String urlmicc) {
			url = u;
			imageView = i;
			view = v;
			rnb = rnb_i;
			position = positonp;
			urlmic = urlmicc;

		}
	}
	
	class PhotosQueue {
		/**
		 * A stack, so the newest request is loaded first.
		 */
		private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
		
		public void Clean(ImageView image)
		{
		 // The index advances only when nothing was removed, because remove shifts later items
		 // down. Holds the queue's lock, as the loader thread pops from it.
		 synchronized(photosToLoad)
		 {
		 for(int j=0;j<photosToLoad.size();)
		 {
			if(photosToLoad.get(j).imageView == image)
				photosToLoad.remove(j);
		    else ++j;
		 }		
		 }
		}
		
	}
	
	/**
	 * Clean drops older requests for the same view first, so a reused view gets only its latest
	 * url. The push and notifyAll hold the lock the loader waits on.
	 */
	private void queuePhoto(String url, Activity activity, ImageView imageView, View view, Runnable rnb, int positon, String urlmic) {
		//This ImageView might have been used for other image, so we clear 
		//the queue of old tasks before starting.
		photosQueue.Clean(imageView);
		PhotoToLoad p = new PhotoToLoad(url, imageView, view, rnb, positon, urlmic);
		synchronized (photosQueue.photosToLoad)

		{
			
			photosQueue.photosToLoad.push(p);

			photosQueue.photosToLoad.notifyAll();

		}

		// start thread if it's not started yet

		if (photoLoaderThread.getState() == Thread.State.NEW)

			photoLoaderThread.start();
	}

	private File cacheDir;
	void ShowMessage(final String text)
	{
	// Shown from the UI thread, so this loader thread goes on with the queue.
	contextsaved.runOnUiThread(new Runnable() {
		public void run() {
			Toast.makeText(contextsaved,text,Toast.LENGTH_LONG).show();
		}
	});
	}

	/**
	 * Loops until interrupted; an interrupt during wait throws and ends run through the catch.
	 */
	public class PhotosLoader extends Thread {

		public void run() {
			try {
				do {

					// thread waits until there are any images to load in the
					// queue

					// Checked under the lock, so a request pushed meanwhile is not missed.
					synchronized (photosQueue.photosToLoad) {

						if (photosQueue.photosToLoad.size() == 0)

							photosQueue.photosToLoad.wait();

					}

					// Checked again because Clean can empty the stack between the wait and this
					// point.
					if (photosQueue.photosToLoad.size() != 0)

					{
                        PhotoToLoad photoToLoad;
						synchronized (photosQueue.photosToLoad)

						{

							// load bitmap

							photoToLoad = photosQueue.photosToLoad.pop();

						}
						// A view without a tag is reported in a toast and skipped without caching.
						if(photoToLoad.imageView.getTag() == null)
						 {
						   ShowMessage("photoToLoad url is " + photoToLoad.imageView.getTag() + " - null detected!");
						 }

						else
						{
							Bitmap bmp = getBitmap(photoToLoad.url, photoToLoad.position);

							if(bmp == null)
							 {
								// A failed decode caches the error drawable under this url, so
								// later calls take it from the cache instead of loading again.
								bmp = BitmapFactory.decodeResource(contextsaved.getResources(), R.drawable.eroare);
							 }
							
							cache.put(photoToLoad.url, bmp);

							// If the view has meanwhile been tagged with another url, the bitmap
							// is only cached.
							if (((String) photoToLoad.imageView.getTag()).equals(photoToLoad.url))
							{
								BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView, photoToLoad.view, photoToLoad.rnb, photoToLoad.urlmic);
								// The view's context must be an Activity for the cast to hold.
								Activity activity=(Activity)photoToLoad.imageView.getContext();

								activity.runOnUiThread(bd);

							}
						}
							
					}

				} while (!Thread.interrupted());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes the asset through a Drawable and takes its bitmap; any failure, including a drawable
	 * that is not a BitmapDrawable, yields null.
	 */
	private Bitmap getBitmap(String urls, int position) {
		
		Bitmap b = null;
		try {
			InputStream is = contextsaved.getAssets().open(urls);
			Drawable daux = Drawable.createFromStream(is, null);
			is.close();
			b = ((BitmapDrawable)daux).getBitmap();
		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return b;

	}
	//Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {

		Bitmap bitmap;
		ImageView imageView;
		View view;
		Runnable rnb;
		String urlmic;

		public BitmapDisplayer(Bitmap b, ImageView i, View v, Runnable rnb_i, String urlmicc) {
			bitmap = b;
			imageView = i;
			view = v;
			rnb = rnb_i;
			urlmic = urlmicc;
		}

		public void run() {
			try {

			// A recycled bitmap is skipped, and a null one shows the stub and re-enables the
			// buttons.
			if (bitmap != null) {
				if(!bitmap.isRecycled())
				{
			    imageView.setBackgroundResource(R.drawable.none);

				if (fillParent) {
					imageView.setLayoutParams(generateParam(bitmap));
					
					imageView
							.setScaleType(tipscal);
				} else if (fromtitle == 1) {
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					imageView
							.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				imageView.setImageBitmap(bitmap);
				if(rnb !=null) imageView.post(rnb);

				imageView.post(GalleryClass.autoZoom);
				imageView.postInvalidate();
				activateButtons(view);
				
				} 
			} else {
				imageView.setBackgroundResource(R.drawable.none);
				imageView.setImageResource(stub_id);
				
				imageView.postInvalidate();
				activateButtons(view);
			}
			} catch(Exception e) { Log.e("run il", e.toString());}
		}
	}
	
	/**
	 * On its own thread, deletes every file in cacheDir whose name does not end with today's
	 * stamp, then stores that stamp as lastClean.
	 */
	private void cleanDisk()
	{
		Thread t = new Thread()
		{
		  public void run()
		  {
			for (String filename : cacheDir.list()) {
					if(!filename.endsWith(Day))
					{
						File f = new File(cacheDir, filename);
						f.delete();
					} 
			  }
				 
				 SharedPreferences.Editor editor = preferences.edit();
				 editor.putString("lastClean", Day);
				 editor.commit();
		  }
		};
		t.start();
	}
}
