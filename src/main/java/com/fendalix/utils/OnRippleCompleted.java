package com.fendalix.utils;

/**
 * Row callbacks of the favourites list: a normal tap, or a tap while rows are being selected for
 * deletion. Both receive the adapter position.
 */
public interface OnRippleCompleted {
    void OnRippleCompleted(int position);

    void OnFavNewsClearCompleted(int position);
}
