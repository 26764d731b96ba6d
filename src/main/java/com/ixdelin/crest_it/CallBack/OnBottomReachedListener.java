/*
 * Callback interface with a single method that is handed an int position.
 */
package com.ixdelin.crest_it.CallBack;

public interface OnBottomReachedListener {
    void onBottomReached(int position);
}
