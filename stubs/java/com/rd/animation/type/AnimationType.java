/*
 * Stand-in for the page indicator library's animation type (com.rd.animation.type.AnimationType),
 * which is not served here. Only the value the app uses matters to the stand-in's drawing: SCALE
 * draws the selected dot larger; NONE and COLOR draw it the same size in the selected colour.
 */
package com.rd.animation.type;

/**
 * The library's enum has more values, such as WORM, SLIDE and FILL.
 */
public enum AnimationType {
    NONE, COLOR, SCALE
}
