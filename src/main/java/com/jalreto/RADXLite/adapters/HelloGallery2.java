package com.jalreto.RADXLite.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalreto.RADXLite.ui.GalleryClass;
import com.jalreto.RADXLite.ui.R;

/**
 * Adapter of the picture viewer: one cell per picture of GalleryClass.photo_gallery, loaded from
 * the assets by ImageLoader1, with zoom buttons; it also wires the previous and next arrows.
 */
public class HelloGallery2 extends BaseAdapter {
	/**
	 * Static, so HelloGallery shares them. hideTopBar hides the top bar of the cells made next.
	 */
	public static boolean hideTopBar = false;
	public static boolean firsteverzoom = false;
	public static boolean[] entlarge = { false };
	public View pict_left_shape, pict_right_shape;
	public boolean strege = false;
	/**
	 * Zoom steps applied to the zoomed picture; each step adds half of its original size.
	 */
	public int multip = 0;
	final float ZOOM_STEP = 0.5f;
	GalleryClass activity;
	ImageLoader1 imageLoader;
	ImageView zoomedView;
	Bitmap original, zoomed;

	public HelloGallery2(GalleryClass activity) {
		this.activity = activity;
		imageLoader = new ImageLoader1(activity);
		pict_left_shape = activity.findViewById(R.id.pict_left);
		pict_right_shape = activity.findViewById(R.id.pict_right);
		pict_left_shape.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HelloGallery2.this.activity.prev();
			}
		});
		pict_right_shape.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HelloGallery2.this.activity.next();
			}
		});
	}

	public int getCount() {
		return GalleryClass.photo_gallery.size();
	}

	public Object getItem(int position) {
		return GalleryClass.photo_gallery.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = LayoutInflater.from(activity).inflate(R.layout.gallery_cell, parent, false);
		final ImageView img = (ImageView) cell.findViewById(R.id.gal_img);
		String url = GalleryClass.photo_gallery.get(position).large;
		// ImageLoader1 shows the bitmap only in a view tagged with its url.
		img.setTag(url);
		cell.findViewById(R.id.gallery_zoom_in).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zoom(img, 1);
			}
		});
		cell.findViewById(R.id.gallery_zoom_out).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zoom(img, -1);
			}
		});
		activity.lay_aux.setVisibility(hideTopBar ? View.GONE : View.VISIBLE);
		GalleryClass.lastloaded = position;
		imageLoader.DisplayImage(url, activity, img, cell, null, position, null);
		return cell;
	}

	/**
	 * Scales the picture by one step up or down, never below its original size. Zooming another
	 * picture first gives the previous one back its original bitmap. A picture that ImageLoader1
	 * has not shown yet, as the viewer's auto-zoom may find it, is left alone.
	 */
	void zoom(ImageView img, int step) {
		if (img.getDrawable() == null)
			return;
		if (img != zoomedView) {
			recycleImage();
			zoomedView = img;
			original = ((BitmapDrawable) img.getDrawable()).getBitmap();
		}
		if (multip + step < 0)
			return;
		multip += step;
		Bitmap old = zoomed;
		zoomed = null;
		if (multip != 0) {
			float factor = 1 + multip * ZOOM_STEP;
			zoomed = Bitmap.createScaledBitmap(original, Math.round(original.getWidth() * factor),
					Math.round(original.getHeight() * factor), true);
		}
		img.setImageBitmap(multip == 0 ? original : zoomed);
		if (old != null)
			old.recycle();
	}

	/**
	 * Puts the original bitmap back in the zoomed view and frees the scaled copy.
	 */
	public void recycleImage() {
		if (zoomedView != null)
			zoomedView.setImageBitmap(original);
		if (zoomed != null)
			zoomed.recycle();
		zoomed = null;
		multip = 0;
	}

	/**
	 * Ends the loader thread and frees its cached bitmaps.
	 */
	public void endThred() {
		imageLoader.stopThread();
	}
}
