/*
 * Holds a video's thumbnail string and video string as a pair.
 */
package com.jalreto.RADXLite.adapters;

public class Video {

	public String thumb;
	public String video;

	public Video(String thumb, String video) {
		this.thumb = thumb;
		this.video = video;
	}

}
