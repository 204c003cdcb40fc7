/*
 * Touch position in view pixels that update hit-tests against the key ranges.
 */
package com.tortavio.catpiano.pianointerface;

public class PianoPoint {
	public float x, y;
	
	public PianoPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
