/*
 * Draws a divider drawable over the children of a RecyclerView that uses a LinearLayoutManager. In
 * vertical lists the divider spans the list's width, and in horizontal lists its height. Each
 * divider sits on a child's leading edge, starting from the second child, so it falls between
 * items. With includeLast in a vertical list, the first child gets a divider too, and the last
 * child gets an extra one along its bottom edge. Because drawing happens in onDrawOver, dividers
 * are painted on top of the items, and no item offsets are reserved.
 */
package com.elvitro.inspection.ui.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
  private final Drawable divider;
  private int padding = 0;
  private boolean includeLast = false;

  public ListDividerDecoration(Drawable divider, boolean includeLast) {
    this.divider = divider;
    this.includeLast = includeLast;
  }

  @Override
  public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    // Without a drawable, only the default drawing runs.
    if (divider == null) {
      super.onDrawOver(canvas, parent, state);
      return;
    }

    // Initialization needed to avoid a definite-assignment compiler error
    int left = 0, right = 0, top = 0, bottom = 0, size;
    int orientation = getListOrientation(parent);
    int childCount = parent.getChildCount();

    if (orientation == LinearLayoutManager.VERTICAL) {
      size = divider.getIntrinsicHeight();
      // For vertical lists, the horizontal extent is fixed once for all children, inset by the
      // parent's padding plus padding.
      left = parent.getPaddingLeft() + padding;
      right = parent.getWidth() - parent.getPaddingRight() - padding;
    } else { //horizontal
      size = divider.getIntrinsicWidth();
      // For horizontal lists, the vertical extent is fixed once for all children, inset by the
      // parent's top and bottom padding.
      top = parent.getPaddingTop();
      bottom = parent.getHeight() - parent.getPaddingBottom();
    }

    // includeLast only affects vertical lists
    for (int i = includeLast && orientation == LinearLayoutManager.VERTICAL ? 0 :  1; i < childCount; i++) {
      View child = parent.getChildAt(i);

      if (orientation == LinearLayoutManager.VERTICAL) {
        top = child.getTop();
        // The divider is a band as tall as the drawable, starting at the child's top edge. For
        // example, a top of 200 and a height of 2 give 200 to 202.
        bottom = top + size;
      } else { //horizontal
        left = child.getLeft();
        // The divider is a band as wide as the drawable, starting at the child's left edge.
        right = left + size;
      }
      divider.setBounds(left, top, right, bottom);
      divider.draw(canvas);

      // The last child also gets a divider ending at its bottom edge. For example, a bottom of 600
      // and a size of 2 give 598 to 600.
      if (i == childCount -1 && includeLast && orientation == LinearLayoutManager.VERTICAL) {
        bottom = child.getBottom();
        top = bottom - size;
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
      }
    }
  }

  private int getListOrientation(RecyclerView parent) {
    if (parent.getLayoutManager() instanceof LinearLayoutManager) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
      return layoutManager.getOrientation();
    } else {
      // A layout manager that is not a LinearLayoutManager, or a null one, makes the first draw
      // throw here.
      throw new IllegalStateException(
          "ListItemDecoration can only be used with a LinearLayoutManager.");
    }
  }
}
