package com.transsion.playercommon.stack;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The stack of dragged songs; laid out like the video stack.
 */
public class AudioStackLayoutManager extends StackLayoutManager {

    public AudioStackLayoutManager(Context context, RecyclerView recyclerView, ItemTouchHelper touchHelper) {
        super(context, recyclerView, touchHelper);
    }
}
