/*
 * A RecyclerView that, when removed from its window, swaps its adapter for null and recycles the
 * views already laid out, so it no longer keeps its adapter or bound views.
 */
package com.mivorio.dev771023.app928498;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass detach runs first, so the adapter swap comes after RecyclerView's own
        // detach handling.
        super.onDetachedFromWindow();
        // Drop the adapter once the view leaves the window.
        swapAdapter(null, true);
    }
}
