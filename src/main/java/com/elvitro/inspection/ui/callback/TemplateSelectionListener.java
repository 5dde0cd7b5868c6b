package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.model.Template;

public interface TemplateSelectionListener {
    /**
     * When showConfigOverviewNext is true the configuration overview follows this choice.
     */
    void onTemplateSelected(Template template, int configItemPosition, boolean showConfigOverviewNext);
}
