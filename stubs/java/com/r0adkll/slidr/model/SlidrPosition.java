// Stand-in for Slidr's position enum, written for this project: only LEFT (swipe from the left
// edge to close), the one the code uses.
package com.r0adkll.slidr.model;

public enum SlidrPosition {
    LEFT
}
