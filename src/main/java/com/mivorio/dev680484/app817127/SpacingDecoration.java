package com.mivorio.dev680484.app817127;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces grid cells by the given number of dp: half on each side of every cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public SpacingDecoration(Context context, float dp) {
        halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
