package com.elvezo.mainradiomirchi;

/**
 * The active advertisement of the stations JSON, shown once on the home screen.
 */
public class Advertisement {

	String name;
	String audio;
	String imageurl;
	String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setType(String type) {
		this.type = type;
	}
}
