package com.jalreto.RADXLite.adapters;

import com.jalreto.RADXLite.ui.GalleryClass;

/**
 * The viewer's adapter on platforms where HelloGallery2 fails class verification; it differs
 * only in the name GalleryClass stops its loader by.
 */
public class HelloGallery extends HelloGallery2 {

	public HelloGallery(GalleryClass activity) {
		super(activity);
	}

	public void stopThreadLoader() {
		endThred();
	}
}
