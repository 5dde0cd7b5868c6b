/*
 * Exercises the app's backend service directly, without any screen. A login and template refresh
 * fill the app model, and withdrawn rights turn a refresh into a RIGHT_ERROR. A submitted
 * combination uploads its photo and then the inspection that names it. The service and the model
 * come from one TransicsSessionManager, so what the service loads is read through the model.
 * Kotlin suspending calls are run to completion by call, and refusal turns the thrown
 * BackendException into its error type.
 */
package com.elvitro.inspection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvitro.inspection.cleanup.BackendException;
import com.elvitro.inspection.data.ErrorType;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.data.TransicsSessionManager;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.Requirement;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.model.Template;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The backend layer: RetrofitBackendService as ServiceModule builds it, against the stand-in. */
public class BackendServiceTest extends AppTestBase {

    private InspectionDataSource service;
    private AppModel model;

    /** The service and model the app's component hands out (TransicsSessionManager injects both). */
    @Before
    public void takeTheAppsService() {
        TransicsSessionManager injected = new TransicsSessionManager();
        service = injected.getBackendService();
        model = injected.getAppModel();
    }

    @Test
    public void approvedTemplatesOfTheAgencyAreLoadedAndRefusedWithoutRights() throws Exception {
        call(c -> service.loginUser("driver@example.com", "secret123", c));
        call(c -> service.refreshTemplates(c));
        List<String> names = new ArrayList<>();
        for (Template t : model.getAvailableTemplates(null)) names.add(t.getName());
        assertEquals(List.of("Truck departure check", "Trailer coupling check", "Bus safety check"), names);
        // Template 1's third item demands a photo for a NOT_OK result, read from the template the
        // refresh loaded.
        assertEquals(Requirement.REQUIRED, model.getTemplateById(1).getItems().get(2).requirements(Result.NOT_OK).getImage());

        backend.setRights("driver@example.com", 1, false);
        assertEquals(ErrorType.RIGHT_ERROR, refusal(c -> service.refreshTemplates(c)));
    }

    @Test
    public void aPhotoIsSentReencodedAndTheInspectionNamesTheStoredFile() throws Exception {
        call(c -> service.loginUser("driver@example.com", "secret123", c));
        call(c -> service.refreshTemplates(c));
        InspectionConfiguration config = new InspectionConfiguration();
        config.setInspectionType(InspectionType.TRUCK);
        InspectionConfigurationItem configItem = new InspectionConfigurationItem();
        // The app's vehicle id is the fleet id plus FLEET_ID_OFFSET, so this is fleet vehicle 1.
        configItem.setVehicleId(BackendServer.FLEET_ID_OFFSET + 1);
        configItem.setTemplateId(1);
        config.addConfigItem(configItem);
        InspectionCombination combination = new InspectionCombination(config);
        // A 3000 x 2000 photo makes the upload's downscaling visible: the server receives 1000 x
        // 666, the same 3:2 ratio with the height cut down from 2000 * 1000 / 3000 = 666.67.
        Bitmap photo = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "photo.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        InspectionItem item = combination.getUnifiedInspectionItems().get(0);
        item.setResult(Result.OK);
        item.addPicture("photo.jpg");

        call(c -> service.submitCombination(combination, false, c));

        BackendServer.StoredFile sent = backend.files().get(0);
        assertEquals("image/jpeg", sent.type);
        Bitmap received = BitmapFactory.decodeByteArray(sent.data, 0, sent.data.length);
        assertEquals(1000, received.getWidth());
        assertEquals(666, received.getHeight());
        // The item's image now carries the name the server stored the file under, that file exists
        // locally under the same name, and the stored inspection's items refer to it.
        assertEquals(sent.name, item.getImages().get(0).getFile());
        assertTrue(new File(app.getFilesDir(), sent.name).isFile());
        assertTrue(backend.inspections().get(combination.getInspectionList().get(0).getId().toString())
                .body.get("items").toString().contains(sent.name));
    }

    /** A suspending call of the service, given its continuation. */
    private interface Suspending {
        Object run(Continuation<? super kotlin.Unit> continuation);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void call(Suspending call) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) (scope, c) -> call.run((Continuation) c));
    }

    private static ErrorType refusal(Suspending call) {
        // The call must throw BackendException; the error type it carries is returned for the
        // caller to compare.
        return assertThrows(BackendException.class, () -> call(call)).getBackendError();
    }
}
