/*
 * Stores app data as JSON files under the app's private files directory and reads them back with
 * the injected Gson. Vehicles, categories, templates and finished inspection combinations live in
 * one folder per user and active agency. The user session sits directly in the files directory, so
 * it can be read before any session is known. Saves first delete files with the matching prefix
 * and then queue background writes, so a read right after a save may still see the old state.
 * Archive loading also runs in the background, fills the app model's archived list and then calls
 * back.
 */
package com.elvitro.inspection.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.cleanup.ConfigurationCleaner;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.Category;
import com.elvitro.inspection.model.Inspection;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.model.Template;
import com.elvitro.inspection.model.TemplateItem;
import com.elvitro.inspection.model.UserSession;
import com.elvitro.inspection.model.Vehicle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class FileInspectionRepository implements InspectionRepository {

    @Inject
    AppPreferences syncStore;

    @Inject
    Context context;

    @Inject
    Logger logger;

    @Inject
    AppModel appModel;

    @Inject
    Gson gson;

    /**
     * Gson needs this TypeToken to know the list's element type, because erasure removes it from
     * List.class.
     */
    Type vehicleListType = new TypeToken<List<Vehicle>>() {
    }.getType();

    /**
     * Fields are injected here, so they are set before any other method runs.
     */
    public FileInspectionRepository() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Deletes every file starting with "vehicles.json" synchronously, then writes the whole list
     * as a single vehicles.json in the background. The last-update time is recorded before that
     * write finishes, so it marks the download rather than a completed file.
     */
    @Override
    public void saveVehicles(List<Vehicle> vehicles) {

        File root = getUserDirectory(context, appModel.getUserSession());
        if (!root.exists()) {
            root.mkdirs();
        }

        // A null from list() means the directory could not be listed, and the deletion step is
        // then skipped.
        if (root.list() != null) {
            for (String file : root.list()) {
                logger.warn("found file in user agency root: " + file);
                if (file.startsWith("vehicles.json")) {
                    logger.warn("deleting old vehicles: " + file);
                    new File(root, file).delete();
                }
            }
        }

        String json = gson.toJson(vehicles);

        logger.warn("persisting vehicles");

        // save last download date
        syncStore.setVehiclesLastUpdate(Calendar.getInstance().getTime());

        new FileWriteTask(json, "vehicles.json", root).execute();
    }

    /**
     * Collects vehicles from every file whose name starts with "vehicles.json"; normally that is
     * just the one file saveVehicles writes. If the user folder is missing, listFiles returns null
     * and the result is an empty list. Each matching file must hold a JSON array, because its
     * elements are added to the result.
     */
    @Override
    public List<Vehicle> getVehicles() {

        List<Vehicle> vehicles = new ArrayList<>();

        File root = getUserDirectory(context, appModel.getUserSession());
        if (root.listFiles() != null) {
            for (File file : root.listFiles()) {

                if (file.getName().startsWith("vehicles.json")) {

                    String jsonVehicles = null;
                    try {
                        jsonVehicles = readStream(new FileInputStream(file));
                    } catch (IOException e) {
                        logger.logException("IO Exception", e);
                    }

                    vehicles.addAll(gson.fromJson(jsonVehicles, vehicleListType));
                }

            }
        }
        return vehicles;
    }

    /**
     * Writes one file per category named by its id, so a category with id 7 goes to
     * categories_7.json, each through its own write task. Old category files are removed first, so
     * categories the new list no longer contains disappear; an empty list leaves no category files
     * at all.
     */
    @Override
    public void saveCategories(List<com.elvitro.inspection.model.Category> categories) {

        File root = getUserDirectory(context, appModel.getUserSession());
        if (!root.exists()) {
            root.mkdirs();
        }

        if (root.list() != null) {
            for (String file : root.list()) {

                logger.warn("found file in user agency root: " + file);

                if (file.startsWith("categories_")) {

                    logger.warn("deleting old category: " + file);
                    new File(root, file).delete();
                }
            }
        }

        for (Category category : categories) {

            String fileName = "categories_" + category.getId() + ".json";
            String json = gson.toJson(category);

            logger.warn("persisting category with id: " + category.getId() + " and name: " + category.getName());

            new FileWriteTask(json, fileName, root).execute();
        }
    }

    /**
     * Reads each categories_ file into one Category. The order follows listFiles, which guarantees
     * none.
     */
    @Override
    public List<com.elvitro.inspection.model.Category> getCategories() {

        List<com.elvitro.inspection.model.Category> categories = new ArrayList<>();

        File root = getUserDirectory(context, appModel.getUserSession());
        if (root.listFiles() != null) {
            for (File file : root.listFiles()) {

                if (file.getName().startsWith("categories_")) {

                    String jsonCategory = null;
                    try {
                        jsonCategory = readStream(new FileInputStream(file));
                    } catch (IOException e) {
                        logger.logException("IO Exception", e);
                    }

                    Category category = gson.fromJson(jsonCategory, Category.class);
                    categories.add(category);
                }

            }
        }
        return categories;
    }

    /**
     * Follows the same delete-then-write pattern as saveCategories, using templates_<id>.json
     * files, and then records the template update time. The ConfigurationCleaner runs right after
     * the writes are queued, so the new files may not be on disk yet when it runs.
     */
    @Override
    public void saveTemplates(List<Template> templates) {

        File root = getUserDirectory(context, appModel.getUserSession());
        if (!root.exists()) {
            root.mkdirs();
        }

        if (root.list() != null) {
            for (String file : root.list()) {

                logger.warn("found file in user agency root: " + file);

                if (file.startsWith("templates_")) {

                    logger.warn("deleting old template: " + file);
                    new File(root, file).delete();
                }
            }
        }

        for (Template template : templates) {

            String fileName = "templates_" + template.getId() + ".json";
            String json = gson.toJson(template);

            logger.warn("persisting template with id: " + template.getId() + " and name: " + template.getName());

            new FileWriteTask(json, fileName, root).execute();
        }

        // save last download date
        syncStore.setTemplateLastUpdate(Calendar.getInstance().getTime());

        new ConfigurationCleaner().deleteDeprecatedTemplates();
    }

    /**
     * Builds one Template per templates_ file; a missing user folder gives an empty list.
     */
    @Override
    public List<com.elvitro.inspection.model.Template> getTemplates() {

        List<Template> templates = new ArrayList<>();

        File root = getUserDirectory(context, appModel.getUserSession());
        if (root.listFiles() != null) {
            for (File file : root.listFiles()) {

                if (file.getName().startsWith("templates_")) {

                    String jsonCategory = null;
                    try {
                        jsonCategory = readStream(new FileInputStream(file));
                    } catch (IOException e) {
                        logger.logException("IO Exception", e);
                    }

                    Template template = gson.fromJson(jsonCategory, Template.class);
                    templates.add(template);
                }
            }
        }
        return templates;
    }

    /**
     * The file name joins the id and the string form of the completion date with "_" and adds
     * ".json". Because it starts with none of the prefixes ArchiveLoadTask skips, the load treats
     * it as an archived inspection. Saving again with the same id and date overwrites the earlier
     * file.
     */
    @Override
    public void saveInspectionCombination(InspectionCombination inspectionCombination) {
        String fileName = inspectionCombination.getId() + "_" + inspectionCombination.getCompletionDate() + ".json";
        String jsonCombination = gson.toJson(inspectionCombination);

        File root = getUserDirectory(context, appModel.getUserSession());
        new FileWriteTask(jsonCombination, fileName, root).execute();
    }

    @Override
    public void loadArchivedInspections(ArchiveLoadListener callback) {
        new ArchiveLoadTask(callback).execute();
    }

    /**
     * Written directly in the files directory, not in the user folder, because that folder's path
     * itself comes from the session.
     */
    @Override
    public void saveUserSession(UserSession userSession) {
        String jsonSession = gson.toJson(userSession);

        new FileWriteTask(jsonSession, "userSession", context.getFilesDir()).execute();
    }

    /**
     * Returns null when the file is missing or unreadable, for example before the first login,
     * since FileNotFoundException is an IOException and is caught here.
     */
    @Override
    public UserSession getUserSession() {
        // read and return user session
        UserSession userSession = null;
        String jsonUserSession = null;
        try {
            jsonUserSession = readStream(new FileInputStream(new File(context.getFilesDir(), "userSession")));
            userSession = gson.fromJson(jsonUserSession, UserSession.class);
        } catch (IOException e) {
            logger.logException("Error during loading of user session", e);
        }
        return userSession;
    }

    /**
     * The directory is resolved once, on the calling thread, so a session or agency change after
     * construction does not redirect a running load.
     */
    @SuppressLint("StaticFieldLeak")
    private class ArchiveLoadTask extends AsyncTask<Void, Integer, Void> {

        ArchiveLoadListener callback;
        File directory;

        ArchiveLoadTask(ArchiveLoadListener callback) {
            this.callback = callback;
            this.directory = getUserDirectory(context, appModel.getUserSession());
        }

        /**
         * Clears the model's archived list, then treats every file whose name starts with none of
         * the listed prefixes as an InspectionCombination. Inspections that already carry a
         * template are left as they are. For the others, the template is looked up through the app
         * model and its items are linked back to the inspection items by template item id. A
         * single inspection without a template keeps the whole combination out of the list. The
         * callback runs on the background thread, not the UI thread.
         */
        protected Void loadArchivedCombinations(Void... params) {
            appModel.getArchivedInspectionCombinations().clear();

            // list() returns null when the directory does not exist: then there is nothing archived.
            String[] fileNames = directory.list();
            for (String fileName : fileNames != null ? fileNames : new String[0]) {
                // Skip all non-InspectionCombinations
                if (fileName.startsWith("rList-")
                        || fileName.startsWith("templates_")
                        || fileName.startsWith("categories_")
                        || fileName.startsWith("vehicles.json")
                        || fileName.startsWith("automation")
                        || fileName.startsWith("userSession")) {
                    continue;
                }
                // Read errors are logged per file and that file is skipped, so one bad file does
                // not stop the rest.
                try {
                    InputStream in = new FileInputStream(new File(directory, fileName));
                    String jsonString = readStream(in);
                    InspectionCombination combination = gson.fromJson(jsonString, InspectionCombination.class);
                    boolean valid = true;

                    // Link to the template for each inspection.
                    for (Inspection inspection : combination.getInspectionList()) {
                        if (inspection.getTemplate() != null)  {
                            continue;
                        }
                        Template template = appModel.getTemplateForInspection(inspection);
                        if (template != null) {
                            inspection.setTemplate(template);

                            // Reverse link the inspection items to the template items.
                            for (TemplateItem ti : template.getItems()) {
                                InspectionItem ii = inspection.getInspectionItemByTemplateId(ti.getId());
                                if (ii != null) {
                                    ii.setTemplateItem(ti);
                                }
                            }
                        } else {
                            valid = false;
                        }
                    }
                    if (valid) {
                        appModel.getArchivedInspectionCombinations().add(combination);
                    }
                } catch (FileNotFoundException e) {
                    logger.logException("File not found", e);
                } catch (IOException e) {
                    logger.logException("IO Exception", e);
                }
            }
            // Called even when no combinations were found.
            callback.onArchiveLoaded();
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadArchivedCombinations();
        }
    }

    /**
     * Each instance writes one string to one file in the background, creating the directory if
     * needed and overwriting any existing file. Errors are only logged, so the save method that
     * queued the write never learns that it failed.
     */
    @SuppressLint("StaticFieldLeak")
    protected class FileWriteTask extends AsyncTask<Void, Integer, Void> {
        String json;
        String fileName;
        File directory;

        FileWriteTask(String json, String fileName, File directory) {
            this.json = json;
            this.fileName = fileName;
            this.directory = directory;
        }

        protected Void writeJsonFile(Void... v) {
            logger.warn("saving JSON file: " + fileName);

            if (!directory.exists()) {
                directory.mkdirs();
            }

            try {
                FileOutputStream fOut = new FileOutputStream(new File(directory, fileName));
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                fOut.write(json.getBytes());
                fOut.close();
            } catch (Exception e) {
                logger.logException("Error during saving JSON file", e);
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return writeJsonFile();
        }
    }

    /**
     * Rebuilds the text line by line with '\n' after each line, so "\r\n" endings become "\n" and
     * a file without a final newline gains one; JSON parsing ignores the difference. Closing the
     * reader also closes the given stream.
     */
    protected String readStream(InputStream is) throws IOException {

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append('\n');
        }
        br.close();

        return sb.toString();
    }

    /**
     * Builds the path filesDir/userId/agencyId, so user 5 with agency 9 gives files/5/9. The
     * session must be non-null and have an active agency.
     */
    protected File getUserDirectory(Context context, UserSession userSession) {
        return new File(context.getFilesDir(), userSession.getUserId() + File.separator
                + userSession.getActiveAgency().getId());
    }

}
