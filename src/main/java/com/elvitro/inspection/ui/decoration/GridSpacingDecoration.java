/*
 * Puts the same spacing on all four sides of every RecyclerView item, so neighbouring items end up
 * twice that spacing apart.
 */
package com.elvitro.inspection.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvitro.inspection.R;
import com.elvitro.inspection.util.DimensionUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  public GridSpacingDecoration(Context context, int size) {
    // size is given in dp and converted to pixels through DimensionUtils.
    this.spacing = DimensionUtils.dpToPx(context, size);
  }

  public GridSpacingDecoration(Context context) {
    // The grid_item_margin dimension resource is read already converted to pixels.
    this.spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_item_margin);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // This replaces whatever offsets the super call set.
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
