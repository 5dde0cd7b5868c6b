package com.elvitro.inspection.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class DimensionUtils {

  private DimensionUtils() {
  }

  /**
   * Converts density-independent pixels to pixels with the screen density of the context.
   */
  public static int dpToPx(Context context, int dp) {
    // Rounds to the nearest pixel, half up; for example, 3 dp at density 1.5 is 4.5, giving 5 px.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics()));
  }
}
