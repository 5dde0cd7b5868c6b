/*
 * A callback through which a view reports the category the user picked.
 */
package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.model.Category;

public interface CategorySelectionListener {
    void onCategorySelected(Category category);
}
