/*
 * Drives the login and startup screens under Robolectric against an in-process backend object and
 * checks the first start, login, registration, password reset, logout and the backend info dialog,
 * along with their refusals and failures. Each test builds activities, taps views through tap,
 * which clicks and then idles the main looper, and then waits for background work to show up as a
 * started intent, a showing dialog or a text in the window. Results are checked on both sides: the
 * app's model, preferences and views, and the backend's users, tokens and reset requests. Intents
 * are peeked while waiting and only then consumed, because the started intents form one queue for
 * the whole app.
 */
package com.elvitro.inspection;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.ui.activity.BaseActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;
import com.elvitro.inspection.ui.activity.LoginActivity;
import com.elvitro.inspection.ui.activity.TutorialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5 and 21: first start, log in, register, reset password, log out, backend info. */
public class LoginJobsTest extends AppTestBase {

    @Test
    public void firstStartShowsTheDisclaimerThenTheTutorialOnce() {
        // The time is taken before the activity starts, so the stored acceptance date can be
        // checked to lie no earlier than this test's start.
        long before = System.currentTimeMillis();
        // setup() runs the activity through create, start and resume. On a first start that is
        // enough to show the disclaimer, and nothing may be launched until it is accepted.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        assertTrue(message(disclaimer).contains("responsible for the state of your vehicle"));
        // Peeking leaves the queue untouched. Null means the tutorial is held back until the
        // disclaimer is accepted.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The click is handled on the main looper, so idle() must run before the dialog state, the
        // preferences and the started intent are checked.
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(disclaimer.isShowing());
        AppPreferences prefs = new AppPreferences(app);
        assertTrue(prefs.isAcceptedDisclaimer());
        assertTrue(prefs.getDisclaimerAcceptanceDate().getTime() >= before);
        // Unlike peek, this takes the tutorial intent off the queue, so the later null check on
        // the second start only sees intents that start fired itself.
        Intent tutorial = shadowOf(login).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The default of false makes a missing extra fail the check, not pass it.
        assertTrue(tutorial.getBooleanExtra(TutorialActivity.FIRST_START_EXTRA_KEY, false));

        // A second start must reuse nothing from the first. The latest dialog is still the same
        // object, so no new disclaimer was shown, and an empty queue means the tutorial did not
        // open again.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertSame(disclaimer, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(next).peekNextStartedActivity());
    }

    @Test
    public void logInConfirmsTheAgencyLoadsTheDataAndOpensTheSavedConfigurations() {
        skipFirstStart();
        // Automatic login stays off here, so nothing is remembered for a later start.
        LoginActivity login = submit("newdriver@example.com", "secret123", false);
        AlertDialog confirm = waitForDialog();
        // The dialog text ends with the confirmation string, then one space, then the agency's
        // name. endsWith keeps any text before it out of the check.
        assertTrue(message(confirm).endsWith(login.getString(R.string.login_confirm_agency_dialog_content) + " Example Logistics"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Login, agency confirmation and data loading run in the background. The next screen is
        // requested only once all of them are done.
        waitUntil("the saved configurations", () -> shadowOf(login).peekNextStartedActivity() != null);

        // Accepting the dialog must reach the backend as a confirmed membership, not just a local
        // flag.
        assertTrue(backend.user("newdriver@example.com").memberships.get(0).confirmed);
        AppModel model = login.getAppModel();
        assertEquals("Example Logistics", model.getUserSession().getActiveAgency().getName());
        // These counts check that categories, templates and the user's vehicles were all loaded
        // before the next screen opened.
        assertEquals(6, model.getCategories().size());
        assertEquals(3, model.getAvailableTemplates().size());
        assertEquals(4, login.getDataSource().getVehiclesByUser(model.getUserSession().getUserId(), false).size());
        // The queued intent has to open the startup screen, and the login screen finishes itself
        // instead of staying on the back stack.
        assertTrue(startNext(login) instanceof InspectionStartupActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerCreatesTheUserOnTheBackend() {
        skipFirstStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The registration form opens inside the login activity, which is why its fields are found
        // through the same activity.
        tap(login, R.id.login_bt_register);
        fillRegistration(login, "new.driver@example.com", "secret", "secret");
        // The success string may appear in any view of the window, such as a snackbar, so the test
        // searches every text under the decor view.
        waitUntil("the registration", () -> texts(login).contains(login.getString(R.string.login_message_user_created)));

        // The backend must store the password exactly as it was typed.
        assertEquals("secret", backend.user("new.driver@example.com").password);
        // Once registration succeeds the form is gone from the view tree, so looking up its name
        // field returns null.
        assertNull(login.findViewById(R.id.register_et_name));
    }

    @Test
    public void resetPasswordIsRecordedByTheBackend() {
        skipFirstStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_link_reset);
        ((EditText) login.findViewById(R.id.reset_password_et_name)).setText("driver@example.com");
        tap(login, R.id.reset_password_bt_submit);
        waitUntil("the reset", () -> texts(login).contains(login.getString(R.string.reset_password_message_success)));
        // Exactly one request must be recorded, and it must carry the typed name.
        assertEquals(List.of("driver@example.com"), backend.resetRequests());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionAndShowsTheLoginForm() {
        skipFirstStart();
        // Automatic login is ticked, so the later check that no new login starts on its own shows
        // that logging out suppresses it.
        LoginActivity first = submit("driver@example.com", "secret123", true);
        waitUntil("the login", () -> shadowOf(first).peekNextStartedActivity() != null);
        InspectionStartupActivity startup = (InspectionStartupActivity) startNext(first);
        // Each successful login leaves one token on the backend. The logout below must remove it.
        assertEquals(1, backend.tokens().size());

        // The menu action is fired directly, so the drawer never has to be opened.
        drawerItem(startup, R.id.nav_logout);
        AlertDialog ask = waitForDialog();
        assertEquals(startup.getString(R.string.login_message_ask_logout), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout confirmation, the backend call and the switch to the login screen run
        // asynchronously, so the test waits for the started intent.
        waitUntil("the login form", () -> shadowOf(startup).peekNextStartedActivity() != null);

        // The token is removed on the backend before the login screen is started.
        assertTrue(backend.tokens().isEmpty());
        LoginActivity login = (LoginActivity) startNext(startup);
        assertTrue(startup.isFinishing());
        // pause() gives the background work a second pass. The login screen opened by a logout
        // must stay on the form and must not log in again by itself, even though automatic login
        // was ticked.
        pause();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_bt_submit).isShown());
    }

    @Test
    public void logOutGoesOnWhenTheScreenTurnsMeanwhile() {
        loginAsDriver();
        ActivityController<InspectionStartupActivity> startup = Robolectric.buildActivity(InspectionStartupActivity.class).setup();
        drawerItem(startup.get(), R.id.nav_logout);
        // The click, the idle and the recreate all happen while this test holds the backend's
        // monitor. The progress dialog is therefore captured and the screen turned while the
        // logout request is still open.
        synchronized (backend) {   // the backend answers the logout after the turn
            waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // After idling, the latest dialog is the progress window that the logout request
            // opened.
            Dialog progress = ShadowDialog.getLatestDialog();
            // recreate() plays through a configuration change, as a screen turn would, and get()
            // then returns the new instance.
            startup.recreate();
            assertFalse("the turned screen leaves no window behind", progress.isShowing());
        }
        // Once the monitor is released the logout finishes, and the recreated instance, not the
        // one destroyed, has to start the login screen.
        assertStarts(LoginActivity.class, startup.get());
        assertTrue(backend.tokens().isEmpty());
    }

    @Test
    public void longPressOnTheVersionShowsTheBackendInfo() {
        InspectionStartupActivity startup = loginAsDriver();
        // A long press on the version entry opens the info dialog. A short click does not.
        startup.findViewById(R.id.nav_view_version).performLongClick();
        AlertDialog info = waitForDialog();
        String text = message(info);
        assertTrue(text, text.contains(backend.baseUrl()));
        // The server reports 1.0.2 and the app was built for 1.0.0. Only the third number differs,
        // so the difference shown is PATCH.
        assertTrue(text, text.contains("Current server version: 1.0.2"));
        assertTrue(text, text.contains("App built for server version: 1.0.0"));
        assertTrue(text, text.endsWith("Version difference: PATCH"));
    }

    // ---- the rules and error paths these jobs rest on ----

    @Test
    public void aMajorVersionDifferenceAsksForAnUpdateInsteadOfLoggingIn() {
        skipFirstStart();
        // 2.0.0 against the app's 1.0.0 differs in the first number, which is a major difference.
        // Login stops at the update dialog and no token is ever issued.
        backend.setVersion("2.0.0");
        LoginActivity login = submit("driver@example.com", "secret123", false);
        AlertDialog update = waitForDialog();
        assertEquals(login.getString(R.string.error_app_update_needed), message(update));
        assertTrue(backend.tokens().isEmpty());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the update dialog closes the login screen itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void theLoginFormShowsWhyALoginIsRefused() {
        skipFirstStart();
        LoginActivity login = submit("driver@example.com", "wrong", false);
        TextView error = login.findViewById(R.id.login_tv_error);
        // A wrong password shows the login-failed text in the form's error view. Nothing is
        // started.
        waitUntil("the wrong password", () -> error.getText().toString().equals(login.getString(R.string.login_message_error_login_failed)));

        // The same activity is reused, so the same error view must switch to the text for an
        // unconfirmed user.
        submit(login, "unconfirmed@example.com", "secret123");
        waitUntil("the unconfirmed user", () -> error.getText().toString().equals(login.getString(R.string.message_error_no_confirmation)));

        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(backend.tokens().isEmpty());
        // After refused logins nothing is remembered: the stored user name stays empty.
        assertEquals("", new AppPreferences(app).getUserName());
    }

    @Test
    public void aDeclinedAgencyIsDeclinedOnTheBackendAndLeavesNoDataToLoad() {
        skipFirstStart();
        LoginActivity login = submit("newdriver@example.com", "secret123", false);
        // The negative button declines the one agency the new user was offered.
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TextView error = login.findViewById(R.id.login_tv_error);
        // its only agency declined, the user has no agency to store categories, templates, vehicles for
        waitUntil("the data error", () -> error.getText().toString().equals(login.getString(R.string.login_message_error_no_data)));
        BackendServer.Member member = backend.user("newdriver@example.com").memberships.get(0);
        // Declining is recorded on the backend, so the membership remains unconfirmed.
        assertFalse(member.confirmed);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void automaticLoginLogsInByItselfOnTheNextStart() {
        skipFirstStart();
        LoginActivity first = submit("driver@example.com", "secret123", true);
        // assertStarts takes the intent off the queue, so the next screen's intents are checked on
        // their own.
        assertStarts(InspectionStartupActivity.class, first);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The stored name and the ticked checkbox are written back into the form before the
        // automatic login runs.
        assertEquals("driver@example.com", ((EditText) next.findViewById(R.id.login_et_name)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.login_automatic_login)).isChecked());
        waitUntil("the automatic login", () -> shadowOf(next).peekNextStartedActivity() != null);
        assertTrue(startNext(next) instanceof InspectionStartupActivity);
        // Two tokens: one for the manual login and one for the automatic one. Nothing logged out
        // between them.
        assertEquals(2, backend.tokens().size());
    }

    @Test
    public void withTheBackendDownTheStoredCredentialsLogInOffline() throws Exception {
        skipFirstStart();
        // a category and a template stored at an earlier login, since removed on the backend
        File agency = new File(app.getFilesDir(), "1/1");
        agency.mkdirs();
        Files.writeString(new File(agency, "categories_99.json").toPath(), "{\"id\":99,\"name\":\"Removed\"}");
        Files.writeString(new File(agency, "templates_99.json").toPath(), "{\"id\":99,\"name\":\"Removed\"}");
        LoginActivity first = submit("driver@example.com", "secret123", true);
        assertStarts(InspectionStartupActivity.class, first);
        AppModel model = first.getAppModel();
        File stored = new File(app.getFilesDir(), "1/1/vehicles.json");
        // Offline login can only read what was written to disk, so the test waits for both the
        // vehicles file and the stored session.
        waitUntil("the stored data", () -> stored.isFile() && new File(app.getFilesDir(), "userSession").isFile());

        // From here on the backend cannot be reached, so the next start has to fall back to the
        // stored credentials and files.
        backend.stop();
        // as in a new process: nothing in memory but what the app stored
        model.setUserSession(null);
        model.setCategories(null);
        model.setAvailableTemplates(null);
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil("the offline login", () -> shadowOf(next).peekNextStartedActivity() != null);

        assertTrue(model.getUser().isOffline());
        // Six categories and three templates are expected, so the two files with id 99 must not be
        // counted among them.
        assertEquals(6, model.getCategories().size());
        assertEquals(3, model.getAvailableTemplates().size());
        InspectionStartupActivity startup = (InspectionStartupActivity) startNext(next);
        TextView user = startup.getNavigationView().getHeaderView(0).findViewById(R.id.nav_user_name);
        // The drawer header shows the user name followed by the offline hint, separated by one
        // space.
        assertEquals("driver@example.com " + app.getString(R.string.main_menu_header_hint_user_offline), user.getText().toString());
    }

    @Test
    public void withTheBackendDownAndNothingStoredTheLoginFails() {
        skipFirstStart();
        // With the backend stopped before any login, there are no stored credentials or files to
        // fall back on.
        backend.stop();
        LoginActivity login = submit("driver@example.com", "secret123", false);
        TextView error = login.findViewById(R.id.login_tv_error);
        waitUntil("the error", () -> error.getText().toString().equals(login.getString(R.string.login_message_error_login_failed)));
        // A failed login leaves no session in the model.
        assertNull(login.getAppModel().getUserSession());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void untickingAutomaticLoginAfterALogoutForgetsTheCredentials() {
        skipFirstStart();
        assertStarts(InspectionStartupActivity.class, submit("driver@example.com", "secret123", true));

        // The extra marks the start as coming from a logout, which keeps the automatic login from
        // running while the checkbox still shows ticked.
        Intent afterLogout = new Intent(app, LoginActivity.class).putExtra("from_logout", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, afterLogout).setup().get();
        CheckBox automatic = login.findViewById(R.id.login_automatic_login);
        assertTrue(automatic.isChecked());
        // Unticking before a manual submit has to make the app forget the remembered credentials
        // once this login succeeds.
        automatic.setChecked(false);
        tap(login, R.id.login_bt_submit);
        assertStarts(InspectionStartupActivity.class, login);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both the wait and the null check are needed: without the pause, an automatic login still
        // running in the background could be missed.
        pause();
        assertNull(shadowOf(next).peekNextStartedActivity());
        assertEquals("", ((EditText) next.findViewById(R.id.login_et_name)).getText().toString());
        // The stored password is cleared to an empty string. It is not left in place.
        assertEquals("", new AppPreferences(app).getPassword());
    }

    @Test
    public void registerRefusesABadFormAndATakenName() {
        skipFirstStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_bt_register);
        TextInputLayout name = login.findViewById(R.id.register_til_name);
        TextInputLayout password = login.findViewById(R.id.register_til_password1);

        // A name without '@' is refused as an invalid email, and the form is never sent.
        fillRegistration(login, "driver.example.com", "secret", "secret");
        assertEquals(login.getString(R.string.login_register_error_email_invalid), name.getError());
        // The name error clears once the email is valid. A 4-character password is too short,
        // while the 5-character one below gets past the length check, so the minimum length is 5.
        fillRegistration(login, "a@example.com", "1234", "1234");
        assertNull(name.getError());
        assertEquals(login.getString(R.string.login_register_error_password_too_short), password.getError());
        // The length is now fine but the two passwords differ, so the error shown changes to the
        // mismatch text.
        fillRegistration(login, "a@example.com", "12345", "12346");
        assertEquals(login.getString(R.string.login_register_error_password_mismatch), password.getError());
        // None of the three invalid forms reached the backend.
        assertNull(backend.user("a@example.com"));

        // The form is valid but the name is already registered. The backend refuses it and the
        // form stays open for a correction.
        fillRegistration(login, "driver@example.com", "other1", "other1");
        waitUntil("the refusal", () -> texts(login).contains(login.getString(R.string.login_message_registration_error)));
        assertTrue(login.findViewById(R.id.register_et_name).isShown());
    }

    @Test
    public void resetOfAnUnknownNameShowsTheError() {
        skipFirstStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_link_reset);
        ((EditText) login.findViewById(R.id.reset_password_et_name)).setText("nobody@example.com");
        tap(login, R.id.reset_password_bt_submit);
        // An unknown name gets the reset error text, and the backend records no request.
        waitUntil("the error", () -> texts(login).contains(login.getString(R.string.login_message_error_password_reset)));
        assertTrue(backend.resetRequests().isEmpty());
    }

    @Test
    public void logOutWithTheBackendDownKeepsTheUserLoggedIn() {
        InspectionStartupActivity startup = loginAsDriver();
        // The backend is stopped after login, so the logout request cannot be answered.
        backend.stop();
        drawerItem(startup, R.id.nav_logout);
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A failed logout shows the no-connection message and leaves the user on the current
        // screen, with the session still in the model.
        waitUntil("the error", () -> texts(startup).contains(startup.getString(R.string.message_error_no_connection)));
        assertNull(shadowOf(startup).peekNextStartedActivity());
        assertFalse(startup.isFinishing());
        assertNotNull(startup.getAppModel().getUserSession());
    }

    // ---- helpers ----

    /** Fills the login form and submits it; returns the login screen. */
    private LoginActivity submit(String name, String password, boolean automatic) {
        // Each call builds a new login screen, so the form always starts from whatever the stored
        // preferences fill in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_automatic_login)).setChecked(automatic);
        tap(login, R.id.login_bt_submit);
        return login;
    }

    /**
     * This overload reuses an open screen and leaves its automatic-login checkbox as it is.
     */
    private static void submit(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_et_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        tap(login, R.id.login_bt_submit);
    }

    /** Taps the item of the drawer's menu. */
    static void drawerItem(BaseActivity activity, int id) {
        // performIdentifierAction with flags 0 runs the item's selection handling as if it were
        // tapped, without opening the drawer.
        activity.getNavigationView().getMenu().performIdentifierAction(id, 0);
    }

    private static void fillRegistration(Activity activity, String email, String password1, String password2) {
        ((EditText) activity.findViewById(R.id.register_et_name)).setText(email);
        ((EditText) activity.findViewById(R.id.register_et_password1)).setText(password1);
        ((EditText) activity.findViewById(R.id.register_et_password2)).setText(password2);
        tap(activity, R.id.register_bt_send);
    }

    /** Waits for a dialog of the app (not the progress dialog) to show. */
    static AlertDialog waitForDialog() {
        // Both conditions must hold: an earlier AlertDialog that has been dismissed would still be
        // the latest dialog, but it is no longer showing.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        // Works for dialogs whose text sits in the platform's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Collects the texts found under the decor view, so a message can be found whichever view
        // shows it.
        StartTest.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Waits for the activity to start the next screen and takes its intent (the started intents
     *  are one list for the whole app). */
    static void assertStarts(Class<? extends Activity> next, Activity from) {
        // The wait only peeks. The get below then consumes exactly that intent, so it does not
        // linger for later checks.
        waitUntil(next.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the view; ButterKnife takes the next click only after the main looper ran. */
    static void tap(Activity activity, int id) {
        // The click may post work to the main looper, so it has to run before the next tap or
        // check.
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        // Runs every task that is due on the main looper now. Later background results need
        // waitUntil.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets a second pass of the app's background work run. */
    static void pause() {
        // The deadline is half a second from now. Waiting for it keeps the looper and background
        // threads running in the meantime.
        long end = System.currentTimeMillis() + 500;
        waitUntil("a pause", () -> System.currentTimeMillis() > end);
    }
}
