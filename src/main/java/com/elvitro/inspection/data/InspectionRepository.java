/*
 * Declares a local store for vehicles, categories, templates, finished inspection combinations and
 * the user session, mostly as save and get pairs. Archived inspections are not returned; they are
 * loaded through a callback instead. The file-based implementation performs saves and the archive
 * load in the background.
 */
package com.elvitro.inspection.data;

import com.elvitro.inspection.model.Category;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.Template;
import com.elvitro.inspection.model.UserSession;
import com.elvitro.inspection.model.Vehicle;

import java.util.List;

public interface InspectionRepository {

    void saveVehicles(List<Vehicle> vehicles);

    List<Vehicle> getVehicles();

    void saveCategories(List<com.elvitro.inspection.model.Category> categories);

    List<com.elvitro.inspection.model.Category> getCategories();

    void saveTemplates(List<Template> templates);

    List<com.elvitro.inspection.model.Template> getTemplates();

    void saveInspectionCombination(InspectionCombination inspectionCombination);

    void loadArchivedInspections(ArchiveLoadListener callback);

    void saveUserSession(UserSession userSession);

    UserSession getUserSession();

    /**
     * Signals only completion. The loaded data is read from wherever the implementation put it,
     * which is the app model in the file-based version.
     */
    interface ArchiveLoadListener {

        void onArchiveLoaded();
    }

}
