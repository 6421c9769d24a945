/*
 * Holds a photo's thumbnail and large-image strings as a pair.
 */
package com.jalreto.RADXLite.adapters;

public class Photo {
	
	public String thumb;
	public String large;
	
	public Photo(String thumb, String large) {
		this.thumb = thumb;
		this.large = large;
	}

}
