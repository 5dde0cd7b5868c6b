/*
 * Pages through the unified inspection items of one category, with one InspectionItemFragment per
 * item, as a FragmentStatePagerAdapter. getCount and instantiateItem both look up that category's
 * unified list in the InspectionCombination, so a page position is an index into that list. Page
 * titles are 1-based page numbers.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elvitro.inspection.model.Category;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.ui.fragment.InspectionItemFragment;

public class InspectionItemPagerAdapter extends FragmentStatePagerAdapter {
  private final InspectionCombination inspectionCombination;
  private final boolean isFiltered;
  private final Category category;
  public InspectionItemPagerAdapter(FragmentManager fm, Category category, boolean isFiltered,InspectionCombination inspectionCombination) {
    super(fm);
    this.category = category;
    this.isFiltered = isFiltered;
    this.inspectionCombination = inspectionCombination;
  }

  @Override
  public Fragment getItem(int position) {
    // The fragment gets the opposite of isFiltered, so an unfiltered pager creates fragments with
    // true.
    return InspectionItemFragment.newInstance(!isFiltered);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Fragments restored after a recreation come back without their item, so new and restored ones get it here.
    InspectionItemFragment inspectionItemFragment = (InspectionItemFragment) super.instantiateItem(container, position);
    // position must stay below the size that getCount() reports from the same list, or
    // get(position) fails.
    inspectionItemFragment.setInspectionItem(
            inspectionCombination.getUnifiedInspectionItemsForCategoryId(category.getId()).get(position),inspectionCombination);
    return inspectionItemFragment;
  }

  @Override
  public int getCount() {
    return inspectionCombination.getUnifiedInspectionItemsForCategoryId(category.getId()).size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Position 0 shows as "1" and position 4 as "5".
    return Integer.toString(position + 1);
  }
}
