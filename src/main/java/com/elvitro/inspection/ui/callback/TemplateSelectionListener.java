package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.model.Template;

public interface TemplateSelectionListener {
    /**
     * When deleteOnly is true the selection is a request to delete the template at that position.
     */
    void onTemplateSelected(Template template, int position, boolean deleteOnly);
}
