package com.elvitro.inspection.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.ui.fragment.InspectionItemListFragment;

import javax.inject.Inject;

/**
 * Pager over the category tabs of one inspection combination; isFiltered selects which category id
 * list drives the count, the titles and the pages.
 */
public class InspectionCategoryPagerAdapter extends FragmentStatePagerAdapter {
  private final InspectionCombination inspectionCombination;
  private final boolean isFiltered;

  @Inject
  AppModel appModel;

  public InspectionCategoryPagerAdapter(FragmentManager fm, InspectionCombination inspectionCombination, boolean isFiltered) {
    super(fm);
    this.isFiltered = isFiltered;

    // The injection runs inside the constructor, so appModel is set before getPageTitle() can read it for tab
    // titles.
    BaseApplication.getComponent().inject(this);

    this.inspectionCombination = inspectionCombination;
  }

  @Override
  public Fragment getItem(int position) {
    // A new list fragment is built per position; instantiateItem gives it that category's unified items.
    return InspectionItemListFragment.newInstance();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Fragments restored after a recreation come back without items, so new and restored ones get them here.
    InspectionItemListFragment inspectionItemListFragment = (InspectionItemListFragment) super.instantiateItem(container, position);
    inspectionItemListFragment.setItems(
            inspectionCombination.getUnifiedInspectionItemsForCategoryId(inspectionCombination.getCategoryIdByPosition(position,isFiltered)),
            inspectionCombination);
    return inspectionItemListFragment;
  }

  @Override
  public int getCount() {
    return inspectionCombination.getCategoryIds(isFiltered).size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // The title index must match the list getCount() counts, so both read getCategoryIds with the same
    // isFiltered flag.
    return appModel.getCategoryById(inspectionCombination.getCategoryIds(isFiltered).get(position)).getName();
  }
}
