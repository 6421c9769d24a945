/*
 * Supplies a gallery with images read from the app's assets, by path. The list starts with the
 * given path, and parsePictures may add a second path derived from it. Each getView opens and
 * decodes its asset anew into a fresh fit-centred ImageView, without reusing convertView or
 * caching. The constructor also reads a background resource id from a styled attribute.
 */
package com.jalreto.RADXLite.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalreto.RADXLite.ui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    int mGalleryItemBackground;
    private Context mContext;
    String pathFirstPicture;
    private ArrayList<String> mImageIds;
    Drawable daux;
    int auxInt;
    
    public GalleryAdapter(Context c, String path) {
    	pathFirstPicture = path;
    	mImageIds = new ArrayList<String>();
    	// Runs before mContext is set, since it needs only pathFirstPicture.
    	parsePictures();
        mContext = c;
        TypedArray attr = mContext.obtainStyledAttributes(R.styleable.test);
        // Takes index 0 of the test styleable, or 0 when it is not set; recycle then releases the
        // TypedArray.
        mGalleryItemBackground = attr.getResourceId(0, 0);
        attr.recycle();
    }
    
    // when the name ends in '1' before the extension, the matching '2' picture is added as well
    public void parsePictures()
    {
    	mImageIds.add(pathFirstPicture);
    	// For "img1.jpg" the dot is at index 4 and index 3 holds '1', so "img2.jpg" is added as
    	// the second item.
    	auxInt=pathFirstPicture.lastIndexOf('.');
    	if(pathFirstPicture.charAt(auxInt-1) == '1')
    	{
    		char[] auxC = pathFirstPicture.toCharArray();
			auxC[auxInt-1] = '2';
			mImageIds.add(String.copyValueOf(auxC));
    	}
  
    }

    public int getCount() {
        return mImageIds.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the asset path.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; convertView is ignored.
        ImageView i = new ImageView(mContext);
        try {
  	        InputStream is = mContext.getAssets().open(mImageIds.get(position));
  	        daux = Drawable.createFromStream(is, null);
  	        is.close();
        } catch (IOException e) {
  	        e.printStackTrace();
        }
      
        i.setImageDrawable(daux);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return i;
    }
}
