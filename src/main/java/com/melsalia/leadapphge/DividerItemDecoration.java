/*
 * Draws a thin horizontal divider below each visible row of a RecyclerView, spanning the list's
 * width inside its left and right padding. The divider drawable comes either from the theme's
 * listDivider attribute or from a drawable resource passed by id.
 */
package com.melsalia.leadapphge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds one attribute, so that attribute is read back at index 0 of the styled array.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    public DividerItemDecoration(Context context) {

        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        // Reading is finished by now, so the TypedArray is recycled at once.
        typedArray.recycle();
    }

    public DividerItemDecoration(Context context, int resId) {

        divider = ContextCompat.getDrawable(context, resId);
    }

    /**
     * Runs before the item views are drawn, so dividers paint beneath the rows.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just past the child's bottom margin: a child ending at y 200 with
            // an 8 px margin and a 2 px drawable gets a divider from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
