/*
 * Plain mutable holder for one key: whether it is white, its key number, its left and right edge
 * values, and an index.
 */
package com.tortavio.catpiano.pianointerface;

public class UpperKey {
    public boolean white;
    public int keyNum;
    public float left;
    public float right;
    public int index;

    public UpperKey(boolean white, int keyNum, float left, float right,
                    int index) {
        this.white = white;
        this.keyNum = keyNum;
        this.left = left;
        this.right = right;
        this.index = index;
    }
}
