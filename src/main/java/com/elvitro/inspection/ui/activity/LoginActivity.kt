/*
 * Runs the sign-in screen. It hosts the login form, shows the disclaimer and tutorial on first
 * start, and drives the login through a chain of coroutine steps: authenticate refreshes backend
 * info, then performLogin, checkAgencyConfirmation and loadUserData, and finally
 * openStartupActivity. Each step does its backend call on Dispatchers.Default and continues on
 * Main. Any BackendException leads to showLoginError. One progressDialog field is shared by the
 * login, registration and reset flows, and showLoginError, openStartupActivity and onDestroy
 * dismiss it.
 */
package com.elvitro.inspection.ui.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.text.Html
import android.util.TypedValue
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.elvitro.inspection.AppPreferences
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.data.ErrorType
import com.elvitro.inspection.data.NavigationHandler
import com.elvitro.inspection.data.TransicsSessionManager
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.BackendInfo
import com.elvitro.inspection.ui.callback.InspectionOverviewView
import com.elvitro.inspection.ui.callback.MessageView
import com.elvitro.inspection.ui.fragment.LoginFragment
import com.elvitro.inspection.ui.fragment.RegisterUserFragment
import com.elvitro.inspection.ui.fragment.ResetPasswordFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Date
import javax.inject.Inject

/**
 * The overridden login, showRegisterUser, showResetPassword and resetPassword come from the
 * implemented interfaces. onRegistrationSubmitted and onRegistrationAborted belong to
 * RegisterUserFragment.RegisterUserListener.
 */
class LoginActivity : BaseActivity(), InspectionOverviewView, MessageView, RegisterUserFragment.RegisterUserListener {

    @Inject
    lateinit var appPreferences: AppPreferences
    @Inject
    lateinit var inspectionService: NavigationHandler
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var transicsService: TransicsSessionManager
    @Inject
    lateinit var dataSource: VehicleService<*>

    /**
     * Stays null when the activity was started by a Transics start intent. Every use is null-safe,
     * so error display and field clearing are then skipped.
     */
    var loginFragment: LoginFragment? = null
    /**
     * Reassigned by each flow that shows a progress dialog, so it refers only to the most recent
     * one.
     */
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lateinit field below is read, or reading them throws
        // UninitializedPropertyAccessException.
        BaseApplication.getComponent().inject(this)

        // Show the up navigation while fragments are on the back stack
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // A count above zero means the register or reset fragment was added on top of the
                // login form.
                if(supportFragmentManager.backStackEntryCount> 0) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    supportActionBar?.setHomeButtonEnabled(true)
                } else {
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    supportActionBar?.setHomeButtonEnabled(false)
                }
            }
        })

        // A true logout extra suppresses automatic login, so a user who just signed out is not
        // signed straight back in.
        val logout = intent.getBooleanExtra(logoutExtraKey, false)
        // only show the login fragment if the intent is not a Transics start intent
        if (transicsService.readStartIntent(intent) == null) {
            // The form is prefilled only when saving credentials was chosen; otherwise it starts
            // with empty fields.
            val name = if (appPreferences.isAutomaticLogin) appPreferences.userName else ""
            val pw = if (appPreferences.isAutomaticLogin) appPreferences.password else ""
            loginFragment = LoginFragment.newInstance(name, pw, appPreferences.isAutomaticLogin)
            supportFragmentManager.beginTransaction().replace(R.id.login_container, loginFragment!!).commit()

            if (!logout && appPreferences.isAutomaticLogin) {
                // Both values must be non-empty. login() stores empty strings when saving is off,
                // so this check fails in that case.
                if (appPreferences.userName.isNotEmpty() && appPreferences.password.isNotEmpty()) {
                    authenticate(appPreferences.userName, appPreferences.password)
                }
            }
        }

        // Runs on every creation, whichever launch branch was taken.
        showDisclaimerIfNeeded()
    }

    override fun getLayoutResId(): Int = R.layout.activity_login

    override fun getTitleText(): String {
        return getString(R.string.login_title_login)
    }

    override fun shouldShowHomeButton(): Boolean {
        return false
    }

    override fun shouldShowTitle(): Boolean {
        return true
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Pop off a backstack entry so we get back to the login fragment
                if(supportFragmentManager.backStackEntryCount> 0) {
                    supportFragmentManager.popBackStack()
                }
            }
        }

        // Still delegates, so the base class can handle other items and home.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // log in with the user data provided by the Transics service
        val userData = transicsService.userData
        // Runs on every resume, so each return here while Transics user data exists starts another
        // authentication. It waits until the disclaimer has been accepted.
        if (userData != null && appPreferences.isAcceptedDisclaimer) {
            authenticate(userData.login, userData.pw)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a still-visible dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog?.dismiss()
        }
    }

    override fun requiresLogin(): Boolean {
        return false
    }

    /**
     * Stores the credentials if requested and logs in.
     *
     * @param username the username that should be used
     * @param password the password that should be used
     * @param saveCredentials true if the credentials should be saved
     */
    override fun login(username: String, password: String, saveCredentials: Boolean) {
        // The flag is written first, and the branch below reads it back.
        appPreferences.isAutomaticLogin = saveCredentials

        if (appPreferences.isAutomaticLogin) {
            appPreferences.userName = username
            appPreferences.password = password
        } else {
            appPreferences.userName = ""
            appPreferences.password = ""
        }

        hideKeyboard()

        authenticate(username, password)
    }

    /**
     * Shows the register user fragment to allow registration of a new user.
     */
    override fun showRegisterUser() {
        supportFragmentManager.beginTransaction().add(R.id.login_container, RegisterUserFragment()).addToBackStack("register").commit()
    }

    /**
     * Shows the reset password fragment.
     */
    override fun showResetPassword() {
        supportFragmentManager.beginTransaction().add(R.id.login_container, ResetPasswordFragment()).addToBackStack("reset").commit()
    }

    /**
     * Shows a non-cancelable progress dialog and clears any old error, then refreshes backend
     * info. If the refresh throws, it logs in anyway and skips the version check. With a MAJOR
     * version difference it shows the update dialog and does not log in. Any other result,
     * including a null backendInfo, logs in.
     */
    private fun authenticate(username: String, password: String) {
        progressDialog = ProgressDialog.show(this@LoginActivity,
                getString(R.string.message_please_wait), getString(R.string.message_connecting), true)
        progressDialog?.setCancelable(false)
        loginFragment?.showError("")

        GlobalScope.launch(Dispatchers.Main) {
            // Used as an expression: true after a successful refresh, false after the fallback
            // login has already been started.
            val isBackendRefreshed = try{
                GlobalScope.async(Dispatchers.Default) { backendService.loadBackendInfo() }.await()
                true
            } catch(e: BackendException) {
                // log in anyway if the backend data could not be refreshed
                performLogin(username, password)
                false
            }

            if(isBackendRefreshed){
                try {
                    val backendInfo = appModel.backendInfo
                    // When backendInfo is null, the safe call yields null, which is not MAJOR, so
                    // login proceeds.
                    if (backendInfo?.getBackendVersionDifference() == BackendInfo.VersionDifference.MAJOR) {
                        showAppUpdateDialog()
                    } else {
                        performLogin(username, password)
                    }
                } catch(e: BackendException){
                    performLogin(username, password)
                }
            }
        }
    }

    /**
     * Logs in on Default. On success it stores the Transics credentials and moves on to the agency
     * check. On failure showLoginError dismisses the dialog and shows the message.
     */
    private fun performLogin(username: String, password: String) {
       GlobalScope.launch(Dispatchers.Main) {
           try {
               GlobalScope.async(Dispatchers.Default) { backendService.loginUser(username, password) }.await()
               // Reached only when loginUser returned without throwing.
               transicsService.storeCredentials(this@LoginActivity)
               checkAgencyConfirmation()
           } catch (e: BackendException) {
               showLoginError(e.backendError)
           }
       }
    }

    /**
     * Offers a single OK button that closes this screen. The progress dialog is left for onDestroy
     * to dismiss.
     */
    private fun showAppUpdateDialog() {
        showConfirmDialog(
                getString(R.string.global_warning),
                getString(R.string.error_app_update_needed),
                getString(R.string.global_ok),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }, null, null
        )
    }

    /**
     * Ordering rule: the tutorial is considered only once the disclaimer has been accepted, either
     * earlier or through this dialog.
     */
    private fun showDisclaimerIfNeeded() {
        if (appPreferences.isAcceptedDisclaimer) {
            // Disclaimer already accepted
            showTutorialIfNeeded()
        } else {
            val disclaimerDialog = AlertDialog.Builder(this).create()
            val title = this.layoutInflater.inflate(R.layout.dialog_title, null) as TextView
            title.text = getString(R.string.disclaimer_title)
            disclaimerDialog.setCustomTitle(title)
            disclaimerDialog.setMessage(Html.fromHtml(getString(R.string.disclaimer)))
            // Not cancelable, so accepting is the only way to close it.
            disclaimerDialog.setCancelable(false)

            disclaimerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.global_accept),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        appPreferences.isAcceptedDisclaimer = true
                        // Records when the disclaimer was accepted, alongside the flag.
                        appPreferences.disclaimerAcceptanceDate = Date(System.currentTimeMillis())
                        showTutorialIfNeeded()
                    })
            // Text sizes are set after show() because the dialog's message and button views exist
            // only once it has been shown.
            disclaimerDialog.show()

            val message = disclaimerDialog.findViewById<TextView>(android.R.id.message)
            message?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))
            val button1 = disclaimerDialog.findViewById<Button>(android.R.id.button1)
            button1?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))
            // Only the positive button is set, so the safe calls tolerate buttons the dialog does
            // not have.
            val button2 = disclaimerDialog.findViewById<Button>(android.R.id.button2)
            button2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))
        }
    }

    private fun showTutorialIfNeeded() {
        // The flag is set right after starting the tutorial, so it is shown at most once even if
        // the user leaves it early.
        if (!appPreferences.isSeenIntro) {
            val intent = Intent(this, TutorialActivity::class.java)
            intent.putExtra(TutorialActivity.FIRST_START_EXTRA_KEY, true)
            startActivity(intent)
            appPreferences.isSeenIntro = true
        }
    }

    /**
     * On success it clears the login fields, pops the register fragment and shows a confirmation.
     * On failure it shows the backend error. In both cases the progress dialog is dismissed.
     */
    override fun onRegistrationSubmitted(email: String, password: String) {
        progressDialog = ProgressDialog.show(this, getString(R.string.message_please_wait), getString(R.string.message_connecting), true)
        progressDialog?.setCancelable(false)

        GlobalScope.launch(Dispatchers.Main) {
            try {
                GlobalScope.async(Dispatchers.Default) { backendService.registerUser(email, password) }.await()
                // UI updates are skipped once the activity is finishing.
                if (!isFinishing) {
                    progressDialog?.dismiss()
                    loginFragment?.clearFields()
                    supportFragmentManager.popBackStack()
                    showInfoSnackbar(R.string.login_message_user_created)
                }
            } catch (e: BackendException) {
                if (!isFinishing) {
                    progressDialog?.dismiss()
                    showErrorSnackbar(e.backendError.messageResId)
                }
            }
        }

    }

    override fun onRegistrationAborted() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Check if there is an agency for our user mapping that needs to be confirmed.
     */
    private fun checkAgencyConfirmation() {
        // A null session is treated like having no agency to confirm, so user data loads directly.
        val agencyToConfirm = appModel.userSession?.getAgencyToConfirm()
        if (agencyToConfirm == null) {
            loadUserData()
        } else {
            // Confirming and declining both continue to loadUserData on success, and both route
            // failures to showLoginError.
            val positiveListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        GlobalScope.async(Dispatchers.Default) { backendService.confirmAgency(agencyToConfirm) }.await()
                        loadUserData()
                    } catch (e: BackendException) {
                        showLoginError(e.backendError)
                    }
                }
            }

            val negativeListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        GlobalScope.async(Dispatchers.Default) { backendService.declineAgency(agencyToConfirm) }.await()
                        loadUserData()
                    } catch (e: BackendException) {
                        showLoginError(e.backendError)
                    }
                }
            }

            // The message is the dialog text followed by a space and the agency name.
            showConfirmDialog(
                    getString(R.string.login_confirm_agency_dialog_title),
                    getString(R.string.login_confirm_agency_dialog_content) + " " + agencyToConfirm.name,
                    getString(R.string.login_confirm_agency_dialog_button_positive), positiveListener,
                    getString(R.string.login_confirm_agency_dialog_button_negative), negativeListener)
        }
    }

    /**
     * Load data from the backend, then open the startup screen.
     */
    private fun loadUserData() {
        // The refresh calls run in sequence inside one async block. The first BackendException
        // stops the remaining calls and goes to showLoginError. awaitReady runs only after every
        // refresh and upload has finished.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                GlobalScope.async(Dispatchers.Default) {
                    backendService.refreshCategories()
                    backendService.refreshTemplates()
                    backendService.refreshVehicles()
                    backendService.uploadPendingInspections()

                    inspectionService.awaitReady()
                }.await()

                // Back on Main after all loading, so the startup screen opens only once the data
                // is ready.
                openStartupActivity()
            } catch (e: BackendException) {
                showLoginError(e.backendError)
            }
        }
    }

    private fun openStartupActivity() {
        progressDialog?.dismiss()
        // The startup screen opens and this activity finishes only when startInspection returns
        // true. Otherwise the user stays here with the dialog already dismissed.
        if (transicsService.startInspection(this)) {
            startActivity(Intent(this, InspectionStartupActivity::class.java))
            finish()
        }
    }

    override fun resetPassword(userName: String) {
        hideKeyboard()

        // The callbacks below dismiss this local dialog, so they close this exact dialog even if
        // progressDialog is reassigned later.
        val dialog = ProgressDialog.show(this, getString(R.string.message_please_wait), getString(R.string.message_connecting))
        progressDialog = dialog

        GlobalScope.launch(Dispatchers.Main) {
            try {
                GlobalScope.async(Dispatchers.Default) { backendService.resetPassword(userName) }.await()
                if (!isFinishing) {
                    dialog.dismiss()
                    showInfoSnackbar(R.string.reset_password_message_success)
                }
            } catch (e: BackendException) {
                if (!isFinishing) {
                    dialog.dismiss()
                    showErrorSnackbar(e.backendError.messageResId)
                }
            }
        }
    }

    /**
     * Returns early when the activity is finishing. Otherwise it dismisses the dialog, shows the
     * message in the login form and lets the Transics service react to the failure.
     */
    private fun showLoginError(error: ErrorType) {
        if (isFinishing) {
            return
        }
        progressDialog?.dismiss()
        loginFragment?.showError(getString(error.messageResId))
        // Reached on every login failure path that ends here, including agency and data-loading
        // errors.
        transicsService.handleLoginError(this)
    }
}
