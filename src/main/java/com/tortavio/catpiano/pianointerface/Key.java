/*
 * One key to draw: its bitmap, horizontal span in view pixels, key number from 0 to 11, and
 * pressed flag.
 */
package com.tortavio.catpiano.pianointerface;

import android.graphics.Bitmap;

public class Key {
	public Bitmap image;
	public float left;
	public float right;
	public boolean pressed;
	public int keyNum;
	
	public Key(float left, float right, Bitmap image, int keyNum){
		pressed = false;
		this.left = left;
		this.right = right;
		this.image = image;
		this.keyNum = keyNum;
	}
}
