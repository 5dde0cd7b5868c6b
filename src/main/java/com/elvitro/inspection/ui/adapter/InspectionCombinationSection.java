/*
 * Wraps one InspectionCombination as a parent row of an expandable list. Its children are the
 * combination's inspection list, read again on each getChildItemList call, and every section
 * starts collapsed.
 */
package com.elvitro.inspection.ui.adapter;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.elvitro.inspection.model.InspectionCombination;

import java.util.List;

public class InspectionCombinationSection implements ParentListItem {

    private final InspectionCombination combination;

    public InspectionCombinationSection(InspectionCombination combination) {
        this.combination = combination;
    }

    public InspectionCombination getCombination() {
        return combination;
    }

    @Override
    public List getChildItemList() {
        return combination.getInspectionList();
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
