/*
 * Draws a one-octave keyboard of seven white and five black keys on a SurfaceView and turns touch
 * positions or key numbers 0 to 11 into pressed keys. The constructor picks the theme's color
 * filters, sets the top margin and calls setImages. setImages scales the key bitmaps, measures
 * their transparent edges to place the black keys, and fills four image lists plus the upperKeys
 * hit ranges. update and play mark a key pressed and record its number in the pointers slot for a
 * touch, and the release methods clear those flags and slots. onDraw paints keys from the pressed
 * flags, adds up to two paw images and calls invalidate so another frame follows, until cleanUp
 * recycles the bitmaps.
 */
package com.tortavio.catpiano.pianointerface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.SurfaceView;

import com.tortavio.catpiano.R;
import com.tortavio.catpiano.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class PianoInterface extends SurfaceView {
	
    /**
     * Screen y of the lower edge of the black keys: a row measured in the first white image plus
     * top. Touches at or above it are tested against upperKeys, and touches below it against the
     * white rectangles only.
     */
    int blackBorder;
    /**
     * Paw overlay scaled in setImages; onDraw checks whether it is null to know if cleanUp has
     * run.
     */
    Bitmap paw, paw2;
	/**
	 * State for plotmandel's color cycling.
	 */
	int val = 1;
	boolean up = true;
	/**
	 * Height of the empty band above the keys, set to 12% of the view height; every key is drawn
	 * at this y.
	 */
	float top = 0;
	/**
	 * Key number of the most recent press by update or play, -1 before any press; a call that
	 * presses nothing returns it unchanged.
	 */
	public int pressedKey = -1;
	/**
	 * Each Up list holds a key as drawn unpressed and carries the pressed flags, while the Down
	 * list entry at the same position only supplies the pressed image and is never flagged.
	 */
	List<Key> whiteKeysUp = new ArrayList<Key>();
	List<Key> whiteKeysDown = new ArrayList<Key>();
	List<Key> blackKeysUp = new ArrayList<Key>();
	List<Key> blackKeysDown = new ArrayList<Key>();
	/**
	 * One slot per touch pointer id, 0 to 11, holding the key number that pointer presses or -1;
	 * play always writes slot 0, and ids of 12 or more have no slot.
	 */
	List<Integer> pointers = new ArrayList<Integer>();
	/**
	 * Hit ranges for the black-key band, with twelve entries added in counter order; the release
	 * methods use a stored key number as a position in this list, which relies on that order.
	 */
	List<UpperKey> upperKeys = new ArrayList<UpperKey>();
	int width;
	int height;
    Paint paint = new Paint();
    /**
     * Paints that carry the theme's color filter for white and black keys; a null paint draws the
     * bitmaps unfiltered.
     */
    Paint themeWhitePaint = new Paint();
    Paint themeBlackPaint = new Paint();
    private int theme;
    /**
     * Set only for the Easter theme, with one filter per white key picked by position in onDraw,
     * so its length has to match whiteKeysUp.
     */
    private ColorFilter[] easterColorFilters;
    
	public PianoInterface(Context context, int width, int height, int theme) {
		super(context);
		pressedKey = -1;
		this.theme = theme;
		setFocusable(true);
        setFocusableInTouchMode(true);
		this.width = width;
		this.height = height;

		// LightingColorFilter multiplies each pixel's RGB by the given color and adds nothing,
		// which tints the key images.
		if (theme == SharedPrefUtils.THEME_HALLOWEEN) {
            ColorFilter filter = new LightingColorFilter(16749125, 0);
            themeWhitePaint.setColorFilter(filter);
            filter = new LightingColorFilter(114177, 0);
            themeBlackPaint.setColorFilter(filter);
        } else if (theme == SharedPrefUtils.THEME_XMAS) {
            ColorFilter filter = new LightingColorFilter(5016385, 0);
            themeWhitePaint.setColorFilter(filter);
            filter = new LightingColorFilter(16728385, 0);
            themeBlackPaint.setColorFilter(filter);
        } else if (theme == SharedPrefUtils.THEME_EASTER) {
            easterColorFilters = new ColorFilter[7];
            Resources res = getResources();
            easterColorFilters[0] = new LightingColorFilter(res.getColor(R.color.easter_key1), 0);
            easterColorFilters[1] = new LightingColorFilter(res.getColor(R.color.easter_key2), 0);
            easterColorFilters[2] = new LightingColorFilter(res.getColor(R.color.easter_key3), 0);
            easterColorFilters[3] = new LightingColorFilter(res.getColor(R.color.easter_key4), 0);
            easterColorFilters[4] = new LightingColorFilter(res.getColor(R.color.easter_key5), 0);
            easterColorFilters[5] = new LightingColorFilter(res.getColor(R.color.easter_key6), 0);
            easterColorFilters[6] = new LightingColorFilter(res.getColor(R.color.easter_key7), 0);
            // Easter tints only the white keys; black keys draw with a null paint.
            themeBlackPaint = null;
        } else if (theme == SharedPrefUtils.THEME_DEFAULT) {
            // Default theme: both paints are null, so the images draw unchanged.
            themeWhitePaint = null;
            themeBlackPaint = null;
        }
		
		// Example: a view 1000 px high gets a 120 px margin, which leaves 880 px for the keys.
		top = height * 0.12f;
		
		// SurfaceView skips onDraw by default, so this has to be cleared for the keys to be
		// painted.
		setWillNotDraw(false);
		paint.setColor(Color.WHITE);
		// setImages reads width, height and top, so it has to run after they are set.
		setImages();
		//fill pointers
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
		pointers.add(-1);
	}

	/**
	 * Recycles every bitmap and empties the key lists; onDraw returns early once paw is null, so
	 * nothing is drawn after this.
	 */
	public void cleanUp(){
		paw.recycle();
		paw = null;
		paw2.recycle();
		paw2 = null;
		cleanKeyList(whiteKeysUp);
		cleanKeyList(whiteKeysDown);
		cleanKeyList(blackKeysUp);
		cleanKeyList(blackKeysDown);
		cleanKeyList(whiteKeysUp);
	}
	
	/**
	 * Recycles each key's image, drops the reference and then empties the list.
	 */
	private void cleanKeyList(List<Key> list){
		for (int i = 0; i < list.size(); ++i){
			list.get(i).image.recycle();
			list.get(i).image = null;
		}
		list.clear();
	}
	
	private boolean isDefaultTheme() {
		return theme == SharedPrefUtils.THEME_DEFAULT;
	}
	
	/**
	 * Returns the first fully opaque row in the column where row 0 turns transparent after an
	 * opaque run, or -1 if that column never turns opaque. Example: if row 0 turns transparent at
	 * column 90 and that column first becomes opaque at row 500, the result is 500.
	 */
	int getBlackBorder(Bitmap b) {
		int index = getAlphaIndex(b);
		for (int y = 0; y < b.getHeight(); ++y) {
			 int pix = b.getPixel(index, y);
			 int alpha = Color.alpha(pix);
			 if (alpha == 255) {
				 return y;
			 }
		}
		return -1;
	}
	
	/**
	 * Scans row 0 from left to right for the first non-opaque pixel that follows an opaque one,
	 * skipping any leading transparent run. Example: alphas 0,0,255,255,0 give 4, alphas 255,255,0
	 * give 2, and a row with no such pixel gives -1.
	 */
	int getAlphaIndex(Bitmap b) {
		boolean blackStarted = true;

		for (int i = 0; i < b.getWidth(); ++i) {
			 int pix = b.getPixel(i, 0);
			 int alpha = Color.alpha(pix);
			 if (i == 0 && alpha < 255) {
				 blackStarted = false;
			 }
			 
			 if (i > 0 && !blackStarted && alpha == 255) {
				 blackStarted = true;
			 }
			 
			 if (blackStarted && alpha < 255) {
				 return i;
			 }
		}
		return -1;
	}
	
	/**
	 * Returns the first fully opaque column in row 0, or -1; setImages uses it on the next white
	 * image to find where that image becomes solid.
	 */
	int getSolidIndex(Bitmap b) {
		for (int i = 0; i < b.getWidth(); ++i) {
			int pix = b.getPixel(i, 0);
			int alpha = Color.alpha(pix);
			if (alpha == 255) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Empties every occupied pointer slot and clears the pressed flag of its key. An
	 * IndexOutOfBoundsException from any lookup is swallowed and ends the loop, so later slots
	 * keep their values.
	 */
	public void releaseAllKeys(){
		try{
			for (int i = 0; i < pointers.size(); ++i){
				int key = pointers.get(i);
				if (key != -1){
					UpperKey upperKey = upperKeys.get(key);
					pointers.set(i, -1); 
					if (upperKey.white){
						whiteKeysUp.get(upperKey.index).pressed = false;
					}else{
						blackKeysUp.get(upperKey.index).pressed = false;
					}
				}
			}
		}catch (IndexOutOfBoundsException e){
			
		}
	}
	
	/**
	 * Looks only at slot 0, the slot play also writes. It leaves the slot alone when it is empty
	 * or holds key 0 or 1; otherwise it empties the slot and clears that key's pressed flag.
	 */
	public void releaseAllKeysNotSecond(){
		int key = pointers.get(0);
		if (key != -1 && key != 1 && key != 0){
			UpperKey upperKey = upperKeys.get(key);
			pointers.set(0, -1); 
			if (upperKey.white){
				whiteKeysUp.get(upperKey.index).pressed = false;
			}else{
				blackKeysUp.get(upperKey.index).pressed = false;
			}
		}
	}
	
	/**
	 * Returns the key number held in the pointer's slot, or -1 if the slot is empty; ids outside 0
	 * to 11 make ArrayList throw IndexOutOfBoundsException.
	 */
	public int getKey(int pointer){
		return pointers.get(pointer);
	}
	
	/**
	 * Clears the pressed flag of the slot's key but keeps the slot's value, so getKey still
	 * returns that key afterwards; releaseKey also empties the slot.
	 */
	public void releaseSecondKey(int pointer){
		int key = pointers.get(pointer);
		if (key != -1){
			UpperKey upperKey = upperKeys.get(key);
			if (upperKey.white){
				whiteKeysUp.get(upperKey.index).pressed = false;
			}else{
				blackKeysUp.get(upperKey.index).pressed = false;
			}
		}
	}
	
	/**
	 * Takes a key number rather than a slot, and it has to be a valid position in upperKeys. It
	 * unpresses that key and empties only the first slot holding it. Example: if slots 0 and 3
	 * both hold 4, slot 3 still holds 4 afterwards.
	 */
	public void releaseMoveKey(int key) {
		UpperKey upperKey = upperKeys.get(key);
		if (upperKey.white){
			whiteKeysUp.get(upperKey.index).pressed = false;
		}else{
			blackKeysUp.get(upperKey.index).pressed = false;
		}
		
		for (int i = 0; i < pointers.size(); ++i){
			if (pointers.get(i) == key){
				pointers.set(i, -1);
				break;
			}
		}
	}
	
	/**
	 * The argument is used as a pointer slot. A value of -1 or one past the last slot is ignored,
	 * and an empty slot changes nothing; otherwise the slot is emptied and its key unpressed.
	 */
	public void releaseKey(int key){
		if (key != -1 && key < pointers.size()){
			int pointer = pointers.get(key);
			if (pointer != -1){
				UpperKey upperKey = upperKeys.get(pointer);
				pointers.set(key, -1); 
				if (upperKey.white){
					whiteKeysUp.get(upperKey.index).pressed = false;
				}else{
					blackKeysUp.get(upperKey.index).pressed = false;
				}
			}
		}
	}

    /**
     * Presses a key by number as if it were touched, recording it in slot 0 and in pressedKey. A
     * number outside 0 to 11 presses nothing and returns the previous pressedKey. The key slot 0
     * held before stays pressed unless it was released first.
     */
    public int play(int key) {
        if (key == 0
                || key == 2
                || key == 4
                || key == 5
                || key == 7
                || key == 9
                || key == 11) {
            // White numbers are found by scanning whiteKeysUp for the matching keyNum.
            for (int i = 0; i < whiteKeysUp.size(); ++i) {
                Key currKey = whiteKeysUp.get(i);
                if (currKey.keyNum == key) {
                    currKey = whiteKeysUp.get(i);
                    currKey.pressed = true;
                    pointers.set(0, currKey.keyNum);
                    pressedKey = currKey.keyNum;
                    break;
                }
            }
        }
        if (key == 1
                || key == 3
                || key == 6
                || key == 8
                || key == 10) {
            // Black numbers are looked up in upperKeys, whose white flag and index pick the
            // Up-list entry to flag.
            UpperKey currKey = null;
            for (int i = 0; i < upperKeys.size(); ++i) {
                currKey = upperKeys.get(i);

                if (currKey.keyNum == key) {
                    currKey = upperKeys.get(i);
                    break;
                }
            }
            if (currKey.white) {
                whiteKeysUp.get(currKey.index).pressed = true;
                pointers.set(0, currKey.keyNum);
                pressedKey = currKey.keyNum;
            } else {
                blackKeysUp.get(currKey.index).pressed = true;
                pointers.set(0, currKey.keyNum);
                pressedKey = currKey.keyNum;
            }
        }
        return pressedKey;
    }
    
	/**
	 * Hit-tests one touch for a pointer slot. Below blackBorder only the white rectangles count,
	 * with left inclusive and right exclusive. At or above it, upperKeys is scanned in order with
	 * inclusive ends; each black entry comes before the white entry that follows it, so a point in
	 * their overlap presses the black key. A match sets the pressed flag, the slot and pressedKey.
	 * Pointer -1 tests nothing, and the slot's previous key is not released here.
	 */
	public int update(int pointer, PianoPoint xy) {
		// Returns -2 for touches in the top margin, or on no key in the black-key band, so callers
		// can tell them from -1 (nothing pressed yet).
		if (xy.y > top) {
			if (pointer != -1){
				Key currKey = null;
				if (xy.y > blackBorder) {
					for (int i = 0; i < whiteKeysUp.size(); ++i) {
						currKey = whiteKeysUp.get(i);
	
						if (xy.x >= currKey.left && xy.x < currKey.right) {
							try{
								currKey.pressed = true;
								pointers.set(pointer, currKey.keyNum);
								pressedKey = currKey.keyNum;
								break;
							} catch (Exception e) {
							}
						}
					}
				}
				if (xy.y <= blackBorder) {
					UpperKey upperKey = null;
					for (int i = 0; i < upperKeys.size(); ++i) {
						upperKey = upperKeys.get(i);
	
						if (xy.x >= upperKey.left && xy.x <= upperKey.right) {
							upperKey = upperKeys.get(i);
							break;
						}
					}
					// Without a match the loop leaves upperKey at the last entry; a touch outside
					// every range, such as the gap just left of a black key, presses no key.
					if (xy.x < upperKey.left || xy.x > upperKey.right) {
						return -2;
					}
					if (upperKey.white) {
						whiteKeysUp.get(upperKey.index).pressed = true;
						pointers.set(pointer, upperKey.keyNum);
						pressedKey = upperKey.keyNum;
					} else {
						try {
							blackKeysUp.get(upperKey.index).pressed = true;
							pointers.set(pointer, upperKey.keyNum);
							pressedKey = upperKey.keyNum;
						} catch (Exception e) {
						}
					}
				}
			}
			return pressedKey;
		}
		return -2;
	}

	/**
	 * Builds all key geometry from the bitmaps. Each white key is a w-wide column at x = n*w. Each
	 * black key starts where its left neighbor's image turns transparent in row 0 and is blackW
	 * wide. Every key gets an Up and a Down entry at the same list position, plus an upperKeys
	 * range, added with a counter that runs from 0 to 11.
	 */
	void setImages() {
		int index = 0;
		Key currKey;
		//load images
		Bitmap paw2Image = BitmapFactory.decodeResource(getResources(), R.drawable.paw2);
		Bitmap c = BitmapFactory.decodeResource(getResources(), R.drawable.cup);
		
		// Dividing the source height by scale again makes h equal height minus top, rounded, so
		// the keys fill the space below the margin; for a 1000 px view h is 880.
		float scale = c.getHeight() / (height - this.top);
		// Rounded up, so that the seven white keys reach the right edge.
		int w = (int) Math.ceil(width / 7f);
		int h = Math.round(c.getHeight() / scale);

		Bitmap cImageUp = Bitmap.createScaledBitmap(c, w, h, true);
		paw = Bitmap.createScaledBitmap(paw2Image, w, h/2, true);
		paw2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.paw21), w, h/2, true);
		currKey = new Key(0, w, cImageUp, 0);
		whiteKeysUp.add(currKey);
		Bitmap cdown = BitmapFactory.decodeResource(getResources(), R.drawable.cdown);
		cdown = Bitmap.createScaledBitmap(cdown, w, h, true);
		currKey = new Key(0, w, cdown, 0);
		whiteKeysDown.add(currKey);
		upperKeys.add(new UpperKey(true, index++, 0, w, 0));
		
		c = BitmapFactory.decodeResource(getResources(), R.drawable.cup);
		c = Bitmap.createScaledBitmap(c, w, h, true);
		// Measured on the scaled image, so the column is in screen pixels.
		int cAlphaIndex = getAlphaIndex(c);
		// Adding top turns the image row into a view y. Example: row 500 with a 120 px margin
		// gives 620.
		blackBorder = (int) (getBlackBorder(c) + this.top);
		
		Bitmap d = BitmapFactory.decodeResource(getResources(), R.drawable.dup);
		Bitmap dScaled = Bitmap.createScaledBitmap(d, w, h, true);
		int dSolidIndex = getSolidIndex(dScaled);
		// The black width runs from where the first image turns transparent to where the next one
		// turns opaque, and it is reused for all five black keys. Example: w 143, cAlphaIndex 90
		// and dSolidIndex 40 give 93, a key from x 90 to 183.
		int blackW = w - cAlphaIndex + dSolidIndex;
		// These two bitmaps are only needed for measuring, so both are recycled right away.
		d.recycle();
		dScaled.recycle();
		
		Bitmap cSUp = BitmapFactory.decodeResource(getResources(), R.drawable.csup);
		cSUp = Bitmap.createScaledBitmap(cSUp, blackW, h, true);
		currKey = new Key(0+cAlphaIndex, 0+cAlphaIndex+blackW, cSUp, 1);
		blackKeysUp.add(currKey);
		Bitmap cSDown = BitmapFactory.decodeResource(getResources(), R.drawable.csdown);
		cSDown = Bitmap.createScaledBitmap(cSDown, blackW, h, true);
		currKey = new Key(0+cAlphaIndex, 0+cAlphaIndex+blackW, cSDown, 1);
		blackKeysDown.add(currKey);
		upperKeys.add(new UpperKey(false, index++, 0+cAlphaIndex, 0+cAlphaIndex+blackW, 0));
		        
		d = BitmapFactory.decodeResource(getResources(), R.drawable.dup);
		d = Bitmap.createScaledBitmap(d, w, h, true);
		currKey = new Key(w, 2*w, d, 2);
		whiteKeysUp.add(currKey);
		Bitmap ddown = BitmapFactory.decodeResource(getResources(), R.drawable.ddown);
		ddown = Bitmap.createScaledBitmap(ddown, w, h, true);
		currKey = new Key(w, 2*w, ddown, 2);
		whiteKeysDown.add(currKey);
		upperKeys.add(new UpperKey(true, index++, w, 2*w, 1));
		
		// The next black key's offset is measured on the pressed image of its left neighbor.
		int dAlphaIndex = getAlphaIndex(ddown);
		Bitmap dSUp = BitmapFactory.decodeResource(getResources(), R.drawable.dsup);
		dSUp = Bitmap.createScaledBitmap(dSUp, blackW, h, true);
		currKey = new Key(w+dAlphaIndex, w+dAlphaIndex+blackW, dSUp, 3);
		blackKeysUp.add(currKey);		
		Bitmap dSDown = BitmapFactory.decodeResource(getResources(), R.drawable.dsdown);
		dSDown = Bitmap.createScaledBitmap(dSDown, blackW, h, true);
		currKey = new Key(w+dAlphaIndex, w+dAlphaIndex+blackW, dSDown, 3);
		blackKeysDown.add(currKey);
		upperKeys.add(new UpperKey(false, index++, w+dAlphaIndex, w+dAlphaIndex+blackW, 1));
		
		Bitmap e = BitmapFactory.decodeResource(getResources(), R.drawable.eup);
		e = Bitmap.createScaledBitmap(e, w, h, true);
		currKey = new Key(2*w, 3*w, e, 4);
		whiteKeysUp.add(currKey);
		Bitmap edown = BitmapFactory.decodeResource(getResources(), R.drawable.edown);
		edown = Bitmap.createScaledBitmap(edown, w, h, true);
		currKey = new Key(2*w, 3*w, edown, 4);
		whiteKeysDown.add(currKey);
		upperKeys.add(new UpperKey(true, index++, 2*w, 3*w, 2));
		
		Bitmap f = BitmapFactory.decodeResource(getResources(), R.drawable.fup);
		f = Bitmap.createScaledBitmap(f, w, h, true);
		currKey = new Key(3*w, 4*w, f, 5);
		whiteKeysUp.add(currKey);
		Bitmap fdown = BitmapFactory.decodeResource(getResources(), R.drawable.fdown);
		fdown = Bitmap.createScaledBitmap(fdown, w, h, true);
		currKey = new Key(3*w, 4*w, fdown, 5);
		whiteKeysDown.add(currKey);
		upperKeys.add(new UpperKey(true, index++, 3*w, 4*w, 3));
		
		int fAlphaIndex = getAlphaIndex(fdown);
		Bitmap fSUp = BitmapFactory.decodeResource(getResources(), R.drawable.fsup);
		fSUp = Bitmap.createScaledBitmap(fSUp, blackW, h, true);
		currKey = new Key(3*w+fAlphaIndex, 3*w+fAlphaIndex+blackW, fSUp, 6);
		blackKeysUp.add(currKey);
		Bitmap fSDown = BitmapFactory.decodeResource(getResources(), R.drawable.fsdown);
		fSDown = Bitmap.createScaledBitmap(fSDown, blackW, h, true);
		currKey = new Key(3*w+fAlphaIndex, 3*w+fAlphaIndex+blackW, fSDown, 6);
		blackKeysDown.add(currKey);
		upperKeys.add(new UpperKey(false, index++, 3*w+fAlphaIndex, 3*w+fAlphaIndex+blackW, 2));
		
		Bitmap g = BitmapFactory.decodeResource(getResources(), R.drawable.gup);
		g = Bitmap.createScaledBitmap(g, w, h, true);
		currKey = new Key(4*w, 5*w, g, 7);
		whiteKeysUp.add(currKey);
		Bitmap gdown = BitmapFactory.decodeResource(getResources(), R.drawable.gdown);
		gdown = Bitmap.createScaledBitmap(gdown, w, h, true);
		currKey = new Key(4*w, 5*w, gdown, 7);
		whiteKeysDown.add(currKey);
		upperKeys.add(new UpperKey(true, index++, 4*w, 5*w, 4));
		
		int gAlphaIndex = getAlphaIndex(gdown);
		Bitmap gSUp = BitmapFactory.decodeResource(getResources(), R.drawable.gsup);
		gSUp = Bitmap.createScaledBitmap(gSUp, blackW, h, true);
		currKey = new Key(4*w+gAlphaIndex, 4*w+gAlphaIndex+blackW, gSUp, 8);
		blackKeysUp.add(currKey);
		Bitmap gSDown = BitmapFactory.decodeResource(getResources(), R.drawable.gsdown);
		gSDown = Bitmap.createScaledBitmap(gSDown, blackW, h, true);
		currKey = new Key(4*w+gAlphaIndex, 4*w+gAlphaIndex+blackW, gSDown, 8);
		blackKeysDown.add(currKey);
		upperKeys.add(new UpperKey(false, index++, 4*w+gAlphaIndex, 4*w+gAlphaIndex+blackW, 3));
		
		Bitmap a = BitmapFactory.decodeResource(getResources(), R.drawable.aup);
		a = Bitmap.createScaledBitmap(a, w, h, true);
		currKey = new Key(5*w, 6*w, a, 9);
		whiteKeysUp.add(currKey);
		Bitmap adown = BitmapFactory.decodeResource(getResources(), R.drawable.adown);
		adown = Bitmap.createScaledBitmap(adown, w, h, true);
		currKey = new Key(5*w, 6*w, adown, 9);
		whiteKeysDown.add(currKey);
		upperKeys.add(new UpperKey(true, index++, 5*w, 6*w, 5));
		
		int aAlphaIndex = getAlphaIndex(adown);
		Bitmap aSUp = BitmapFactory.decodeResource(getResources(), R.drawable.asup);
		aSUp = Bitmap.createScaledBitmap(aSUp, blackW, h, true);
		currKey = new Key(5*w+aAlphaIndex, 5*w+aAlphaIndex+blackW, aSUp, 10);
		blackKeysUp.add(currKey);
		Bitmap aSDown = BitmapFactory.decodeResource(getResources(), R.drawable.asdown);
		aSDown = Bitmap.createScaledBitmap(aSDown, blackW, h, true);
		currKey = new Key(5*w+aAlphaIndex, 5*w+aAlphaIndex+blackW, aSDown, 10);
		blackKeysDown.add(currKey);
		upperKeys.add(new UpperKey(false, index++, 5*w+aAlphaIndex, 5*w+aAlphaIndex+blackW, 4));
		
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bup);
		b = Bitmap.createScaledBitmap(b, w, h, true);
		currKey = new Key(6*w, 7*w, b, 11);
		whiteKeysUp.add(currKey);
		Bitmap bdown = BitmapFactory.decodeResource(getResources(), R.drawable.bdown);
		Bitmap bdownScaled = Bitmap.createScaledBitmap(bdown, w, h, true);
		currKey = new Key(6*w, 7*w, bdownScaled, 11);
		whiteKeysDown.add(currKey);
		upperKeys.add(new UpperKey(true, index++, 6*w, 7*w, 6));
		bdown.recycle();
		//end the key before a black key just left of that black key
		for (int i = 0; i < upperKeys.size(); ++i){
			UpperKey upperKey = upperKeys.get(i);
			if (!upperKey.white){
				// Position 0 is white, so i-1 is never negative. Example: a white range 0 to 143
				// followed by a black key starting at 90 becomes 0 to 89.
				upperKeys.get(i-1).right = upperKey.left - 1.0f;
			}
		}
	}

    /**
     * Paints the white keys, then the black keys over them, using the Down image wherever the Up
     * entry is pressed. It then adds at most two paws: the first pressed key found gets one, and
     * each later pressed key overwrites the second position. invalidate at the end schedules the
     * next frame.
     */
    @Override
	public void onDraw(Canvas canvas){
		// cleanUp sets paw to null, so a draw after it exits here before touching recycled
		// bitmaps.
		if ( paw == null ) {
			return;
		}

        float x = 0;
        // This default y is kept when only black keys are pressed, and it puts the paw fully
        // inside the bottom edge. Example: an 880 px key gives a 440 px paw at y 560 in a 1000 px
        // view.
        float y = height - paw.getHeight();
        float x2 = 0;
        float y2 = height - paw.getHeight();
        boolean hasOne = false;
        boolean hasTwo = false;

        if (easterColorFilters == null) {
            for (int i = 0; i < whiteKeysUp.size(); ++i) {
                Key b = whiteKeysUp.get(i);

                if (b.pressed) {
                    canvas.drawBitmap(whiteKeysDown.get(i).image, b.left, top, themeWhitePaint);

                    if (!hasOne) {
                        // A pressed white key places the paw lower, so its bottom third falls past
                        // the view's edge. Example: a 440 px paw gives y of about 707.
                        y = height - paw.getHeight() / 1.5f;
                        x = b.left;
                        hasOne = true;
                    } else {
                        y2 = height - paw.getHeight() / 1.5f;
                        x2 = b.left;
                        hasTwo = true;
                    }
                } else {
                    canvas.drawBitmap(b.image, b.left, top, themeWhitePaint);
                }
            }
        } else {
            for (int i = 0; i < whiteKeysUp.size(); ++i) {
                // The one paint is given a fresh filter for each white key by position, so this
                // needs one filter for each of the seven white keys.
                themeWhitePaint.setColorFilter(easterColorFilters[i]);
                Key b = whiteKeysUp.get(i);

                if (b.pressed) {
                    canvas.drawBitmap(whiteKeysDown.get(i).image, b.left, top, themeWhitePaint);

                    if (!hasOne) {
                        y = height - paw.getHeight() / 1.5f;
                        x = b.left;
                        hasOne = true;

                    } else {
                        y2 = height - paw.getHeight() / 1.5f;
                        x2 = b.left;
                        hasTwo = true;
                    }
                } else {
                    canvas.drawBitmap(b.image, b.left, top, themeWhitePaint);
                }
            }
        }

		for (int i = 0; i < blackKeysUp.size(); ++i) {
			Key b = blackKeysUp.get(i);

			if (b.pressed) {
				if (!hasOne) {
					canvas.drawBitmap(blackKeysDown.get(i).image, b.left, top, themeBlackPaint);
					// Black-key paws are shifted left by half the black key's width and keep the
					// default y.
					x = b.left - blackKeysDown.get(i).image.getWidth()/2;
					hasOne = true;

				} else {
					canvas.drawBitmap(blackKeysDown.get(i).image, b.left, top, themeBlackPaint);
					x2 = b.left - blackKeysDown.get(i).image.getWidth()/2;
					hasTwo = true;
				}
			} else {
				canvas.drawBitmap(b.image, b.left, top, themeBlackPaint);
			}
		}

		if (hasOne) {
			// Paws are drawn with a null paint, so the theme never tints them.
			canvas.drawBitmap(paw, x, y, null);
		}

		if (hasTwo) {
			canvas.drawBitmap(paw, x2, y2, null);
		}
        invalidate();
	}
	
	/**
	 * Fills the canvas pixel by pixel with escape counts of the Mandelbrot iteration z = z² + c,
	 * stepping through [xmin, xmax] × [ymin, ymax] by the view's width and height. Each call first
	 * moves val one step and starts every count at val, so the colors shift from call to call.
	 */
	void plotmandel( double xmin, double xmax, double ymin, double ymax, short steps, Canvas canvas) {
		short iteration;
		double x, y, xstep, ystep, xtmp, ytmp, xsq, ysq;
		short w, h;
		// val climbs by one up to 256, then falls back to 0 and climbs again.
		if (up) {
			++val;
		} else {
			--val;
		}
		if (val > 255) {
			up = false;
		}
		if (val < 1) {
			up = true;
		}
		
		xstep = (xmax - xmin)/width;
		ystep = (ymax - ymin)/height;
		y = ymin;
		h = 0;
		Paint paint = new Paint();
		while ( h < canvas.getHeight() ) {
			x = xmin;
			w = 0;
			while( w < canvas.getWidth() ) {
				// Because counts start at val rather than 0, the loop runs only once when val is
				// at least steps.
				iteration = (short) val;
				xtmp = 0.0;
				ytmp = 0.0;
				// escape test uses the squares from before this step
				do {
					++iteration;
					xsq = xtmp*xtmp;
					ysq = ytmp*ytmp;
					ytmp = 2*xtmp*ytmp + y;
					xtmp = xsq - ysq + x;
				} while ( iteration < steps && xsq + ysq < 4 );
                // 256/steps is integer division: steps of 64 multiply counts by 4, while any steps
                // above 256 make every count 0.
                iteration*=(256/steps);
				if (iteration > 1000) {
					iteration = 1000;
				}
				paint.setColor(iteration * -67777);
				canvas.drawPoint(w, h, paint);
				++w;
				x += xstep ;
			}
			++h;
			y += ystep;
		}
	}
}
