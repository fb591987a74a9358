/*
 * Type whose getSize always ends in a NullPointerException, as `throw null` does in Java.
 */
package com.example.medialib.image;

public class Transformation {
    public int getSize() {
        throw null;
    }
}
