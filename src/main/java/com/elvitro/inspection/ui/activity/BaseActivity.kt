/*
 * Provides the shared frame for the app's screens. It sets up a shell layout with a toolbar and
 * navigation drawer, injects dependencies, registers on the event bus and places each subclass's
 * own layout in the content frame. onCreate calls the subclass hooks in a fixed order:
 * getLayoutResId before injection, onSetup before the login check, then the title, home-button and
 * drawer hooks. A drawer selection either brings the matching screen forward or starts a logout.
 * Logout is confirmed through showConfirmDialog, calls the backend off the main thread and reopens
 * the login screen in a fresh task. Snackbar and dialog helpers give subclasses uniform text sizes
 * and colours.
 */
package com.elvitro.inspection.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnLongClick

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.InspectionDataSource
import com.elvitro.inspection.data.Logger
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.ViewModel
import com.elvitro.inspection.model.event.UserUpdateEvent
import com.elvitro.inspection.ui.callback.ConfirmDialogView

import de.greenrobot.event.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import java.util.Locale

import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, ConfirmDialogView {

	@BindView(R.id.base_layout_activity_content)
	lateinit var activityContainer: FrameLayout

	@BindView(R.id.drawer_layout)
	lateinit var drawer: DrawerLayout

	@BindView(R.id.nav_view)
	lateinit var navigationView: NavigationView

	@BindView(R.id.base_toolbar)
	lateinit var toolbar: Toolbar

	@BindView(R.id.base_textview_title)
	lateinit var titleView: TextView

	@BindView(R.id.nav_view_version)
	lateinit var versionTextView: TextView

	/**
	 * These header views are looked up in the drawer header rather than bound by ButterKnife. They
	 * stay null until onCreate reaches that lookup, which a login redirect returns before.
	 */
	private var userNameView: TextView? = null
	private var activeAgencyView: TextView? = null

	@Inject
	lateinit var loggingService: Logger

	@Inject
	lateinit var backendService: InspectionDataSource

	@Inject
	lateinit var appModel: AppModel

	@Inject
	lateinit var viewModel: ViewModel

	/**
	 * Set only when isDrawerEnabled() is true; it stays null otherwise.
	 */
	private var drawerToggle: ActionBarDrawerToggle? = null

	/** The dialog of an upload that outlives this screen: it goes with the screen's window. */
	protected var uploadDialog: ProgressDialog? = null

	/**
	 * Extra put with the value true on the login intent that runLogout starts.
	 */
	protected val logoutExtraKey = "from_logout"

	/**
	 * Maps the concrete subclass to the drawer item to highlight. The three inspection screens
	 * mark nav_archive while viewModel is in archive mode and nav_pti otherwise. Branches are
	 * tried top to bottom, so the first matching type wins, and any unlisted screen falls back to
	 * nav_pti.
	 */
	fun getCurrentNavItemId(): Int {
		return when {
			this is VehicleSettingsActivity -> R.id.nav_settings
			this is ArchiveActivity -> R.id.nav_archive
			this is InspectionOverviewActivity
				|| this is InspectionItemListsActivity
				|| this is InspectionItemsActivity
			-> {
				if (viewModel.isInArchiveMode) {
					R.id.nav_archive
				} else {
					R.id.nav_pti
				}
			}

			this is ImprintActivity -> R.id.nav_imprint_and_contact
			this is DisclaimerActivity -> R.id.nav_disclaimer
			this is TutorialActivity -> R.id.nav_tutorial

			else -> R.id.nav_pti
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The shell must be set before ButterKnife.bind, which finds the bound views in it. The
		// subclass layout is inflated only after bind, since activityContainer is null until then.
		setContentView(R.layout.activity_base)

		ButterKnife.bind(this)
		View.inflate(this, getLayoutResId(), activityContainer)

		// Injection has to come before onSetup and shouldRedirectToLogin, because both can read
		// appModel.
		BaseApplication.getComponent().inject(this)

		// Registration happens before the redirect check can return. The unregister in onDestroy
		// therefore always has a matching registration, even on a screen that redirects to login.
		EventBus.getDefault().register(this)

		onSetup()

		// The return skips all toolbar and drawer setup for a screen that is closing anyway.
		if (shouldRedirectToLogin()) {
			finish()
			startActivity(Intent(this, LoginActivity::class.java))
			return
		}

		setSupportActionBar(toolbar)

		// The action bar's own title is blanked; the title text is shown in titleView instead.
		supportActionBar?.setTitle("")

		titleView.visibility = if (shouldShowTitle()) View.VISIBLE else View.GONE
		titleView.text = getTitleText()

		if (shouldShowHomeButton()) {
			supportActionBar?.setDisplayHomeAsUpEnabled(true)
			supportActionBar?.setHomeButtonEnabled(true)
		}

		if (isDrawerEnabled()) {
			val drawerToggle = ActionBarDrawerToggle(
				this,
				drawer,
				toolbar,
				R.string.main_menu_open,
				R.string.main_menu_close
			)
			this.drawerToggle = drawerToggle
			drawer.addDrawerListener(drawerToggle)
			// syncState aligns the toolbar's drawer icon with whether the drawer is currently
			// open.
			drawerToggle.syncState()

			navigationView.setNavigationItemSelectedListener(this)
		} else {
			// Locked closed, so the drawer cannot be swiped open on screens without it.
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
		}

		userNameView = ButterKnife.findById<TextView>(navigationView.getHeaderView(0), R.id.nav_user_name)
		activeAgencyView = ButterKnife.findById<TextView>(navigationView.getHeaderView(0), R.id.nav_active_agency)

		if (appModel.userSession != null)
			// A session without an active agency shows an empty string. Without any session, the
			// view keeps its layout text.
			activeAgencyView?.text = if (appModel.userSession?.activeAgency == null) "" else appModel.userSession?.activeAgency?.name

		updateUserNameView()

		setVersionText()
	}

	override fun onResume() {
		super.onResume()
		// This runs on every resume, not just in onCreate. With FLAG_ACTIVITY_REORDER_TO_FRONT, an
		// existing screen can come back to the front without being created again.
		navigationView.setCheckedItem(getCurrentNavItemId())
	}

	override fun onBackPressed() {
		// Back closes an open drawer first, and only otherwise leaves the screen.
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START)
		} else {
			super.onBackPressed()
		}
	}

	protected abstract fun getLayoutResId(): Int

	protected abstract fun shouldShowTitle(): Boolean

	protected abstract fun shouldShowHomeButton(): Boolean

	protected abstract fun getTitleText(): String

	protected open fun onSetup() {
	}

	/**
	 * Screens that override this to false skip the missing-session redirect in onCreate.
	 */
	protected open fun requiresLogin(): Boolean {
		return true
	}

	protected open fun isDrawerEnabled(): Boolean {
		return true
	}

	/**
	 * Unregisters from the bus before the activity goes away, to match the registration in
	 * onCreate. An upload still running goes on, but its dialog goes with this screen's window.
	 */
	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		uploadDialog?.dismiss()

		super.onDestroy()
	}

	/**
	 * Long-pressing the version text shows server details, but does nothing while backendInfo is
	 * unknown. It returns true in both cases, so the long click counts as handled.
	 */
	@OnLongClick(R.id.nav_view_version)
	fun onShowDetailedVersionInfo(): Boolean {
		if (appModel.backendInfo == null) {
			return true
		}

		val detailedInfo = StringBuilder()
			.append("Current server address: \n")
			.append(backendService.getServerUrl())
			.append("\n")
			.append("Current server version: ")
			.append(appModel.backendInfo?.version)
			.append("\n")
			.append("App built for server version: ")
			.append(getString(R.string.fitting_backend_version))
			.append("\n")
			.append("Version difference: ")
			.append(appModel.backendInfo?.getBackendVersionDifference())
			.toString()

		showConfirmDialog(
			getString(R.string.message_info_backend),
			detailedInfo,
			getString(R.string.global_ok),
			DismissInfoListener,
			null,
			null
		)

		return true
	}

	/**
	 * The bus delivers methods with this name on the main thread. Only NAME updates refresh the
	 * header.
	 */
	fun onEventMainThread(updateEvent: UserUpdateEvent) {
		if (updateEvent.type === UserUpdateEvent.UserUpdateEventType.NAME) {
			updateUserNameView()
		}
	}

	/**
	 * The name is preferred when it is non-empty, then the username, then a dash, and the offline
	 * hint is appended to either of the first two. For example, an empty name, username "u1" and
	 * an offline user give "u1" plus a space and the offline hint.
	 */
	private fun updateUserNameView() {
		if (userNameView != null) {
			val appendix = if (appModel.user.isOffline) {
				" " + getString(R.string.main_menu_header_hint_user_offline)
			} else {
				""
			}

			userNameView?.text = when {
				appModel.user.name != null && appModel.user.name!!.isNotEmpty() -> {
					appModel.user.name + appendix
				}
				appModel.user.username != null -> {
					appModel.user.username + appendix
				}
				else -> {
					getString(R.string.global_no_content_dash)
				}
			}
		}
	}

	/**
	 * Fills the placeholder string with versionName, versionCode and the flavor name. If the
	 * package lookup fails, it only logs, and the text stays as the layout set it.
	 */
	private fun setVersionText() {
		try {
			val packageInfo = packageManager.getPackageInfo(packageName, 0)

			val version = packageInfo?.versionName
			val buildNumber = packageInfo?.versionCode
			val flavorName = getString(R.string.flavor_name)

			versionTextView.text = String.format(
				Locale.getDefault(),
				getString(R.string.version_placeholder),
				version,
				buildNumber,
				flavorName
			)
		} catch (e: PackageManager.NameNotFoundException) {
			loggingService.error("Version info could not be parsed")
		}

	}

	/**
	 * Each screen item starts its activity only when the current screen is of a different type.
	 * Logout and feedback start no intent here. The drawer always closes, and true marks the
	 * selection as handled.
	 */
	override fun onNavigationItemSelected(item: MenuItem): Boolean {
		val id = item.itemId

		var nextIntent: Intent? = null

		if (id == R.id.nav_pti) {
			if (this !is InspectionStartupActivity) {
				nextIntent = Intent(this, InspectionStartupActivity::class.java)
			}
		} else if (id == R.id.nav_archive) {
			if (this !is ArchiveActivity) {
				nextIntent = Intent(this, ArchiveActivity::class.java)
			}
		} else if (id == R.id.nav_settings) {
			if (this !is VehicleSettingsActivity) {
				nextIntent = Intent(this, VehicleSettingsActivity::class.java)
			}
		} else if (id == R.id.nav_imprint_and_contact) {
			if (this !is ImprintActivity) {
				nextIntent = Intent(this, ImprintActivity::class.java)
			}
		} else if (id == R.id.nav_tutorial) {
			if (this !is TutorialActivity) {
				nextIntent = Intent(this, TutorialActivity::class.java)
			}
		} else if (id == R.id.nav_disclaimer) {
			if (this !is DisclaimerActivity) {
				nextIntent = Intent(this, DisclaimerActivity::class.java)
			}
		} else if (id == R.id.nav_logout) {
			askLogout()
		} else if (id == R.id.nav_feedback) {
			sendSupportEmail()
		}

		if (nextIntent != null) {
			// Brings an existing instance of that screen forward instead of stacking a second
			// copy.
			nextIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

			startActivity(nextIntent)
		}

		drawer.closeDrawer(Gravity.START)
		return true
	}

	protected fun hideKeyboard() {
		// The window token comes from the focused view, so nothing is hidden when no view has
		// focus.
		if (currentFocus != null) {
			val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
		}
	}

	/**
	 * An error snackbar stays until its OK action dismisses it. It shows up to five lines on a red
	 * background.
	 */
	protected fun showErrorSnackbar(message: Int) {
		val snackbar = Snackbar.make(
			findViewById(R.id.base_view_corperate_colors),
			message,
			Snackbar.LENGTH_INDEFINITE
		)

		val tv = snackbar.view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
		tv.maxLines = 5
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))

		snackbar.setAction(R.string.global_ok, SnackbarDismissListener(snackbar))

		snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
		snackbar.view.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.red))

		snackbar.show()
	}

	/**
	 * A warning snackbar disappears on its own after the long duration, has no action and uses an
	 * orange background.
	 */
	protected fun showWarningSnackbar(message: Int) {
		val snackbar = Snackbar.make(
			findViewById(R.id.base_view_corperate_colors),
			message,
			Snackbar.LENGTH_LONG
		)

		val tv = snackbar.view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
		tv.maxLines = 5
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))

		snackbar.view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.orange))

		snackbar.show()
	}

	/**
	 * An info snackbar keeps the default snackbar background and only gets the shared text
	 * styling.
	 */
	protected fun showInfoSnackbar(message: Int) {
		val snackbar = Snackbar.make(
			findViewById(R.id.base_view_corperate_colors),
			message,
			Snackbar.LENGTH_LONG
		)

		val tv = snackbar.view.findViewById<TextView>(android.support.design.R.id.snackbar_text)
		tv.maxLines = 5
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))

		snackbar.show()
	}

	/**
	 * Returns true only when the screen requires a login and appModel holds no session.
	 */
	protected fun shouldRedirectToLogin(): Boolean {
		if (requiresLogin()) {
			if (appModel.userSession == null) {
				return true
			}
		}

		return false
	}

	private fun askLogout() {
		// The logout runs only after the user confirms; cancelling just closes the dialog.
		val logoutListener = DialogInterface.OnClickListener { dialog, which ->
			dialog.dismiss()

			runLogout()
		}

		showConfirmDialog(
			getString(R.string.global_warning),
			getString(R.string.login_message_ask_logout),
			getString(R.string.login_button_logout),
			logoutListener,
			getString(R.string.global_cancel),
			CancelDialogListener
		)
	}

	override fun showConfirmDialog(
			title: String,
			message: String,
			positiveButtonText: String?,
			positiveButtonCallback: DialogInterface.OnClickListener,
			negativeButtonText: String?,
			negativeButtonCallback: DialogInterface.OnClickListener?
	) {
		val alertDialog = AlertDialog.Builder(this).create()

		val titleView = layoutInflater.inflate(R.layout.dialog_title, null) as TextView
		titleView.text = title

		alertDialog.setCustomTitle(titleView)

		alertDialog.setMessage(message)

		// Passing null text leaves out the positive button.
		if (positiveButtonText != null)
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonCallback)

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonCallback)

		// Text sizes are applied only after show(), because the message view and the button views
		// are found on the shown dialog; the null checks skip any view it lacks.
		// android.R.id.button1 is the positive button and button2 the negative one.
		alertDialog.show()

		var dialogTextView = alertDialog.findViewById<TextView>(android.R.id.message)

		if (dialogTextView != null) {
			dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))
		}

		dialogTextView = alertDialog.findViewById(android.R.id.button1)

		if (dialogTextView != null) {
			dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))
		}

		dialogTextView = alertDialog.findViewById(android.R.id.button2)

		if (dialogTextView != null) {
			dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_normal))
		}
	}

	private fun runLogout() {
		// The dialog is indeterminate and cannot be cancelled. It is stored in uploadDialog so
		// that onDestroy dismisses it if this screen goes away mid-request.
		val progressDialog = ProgressDialog.show(
			this,
			getString(R.string.message_please_wait),
			getString(R.string.message_connecting),
			true
		)

		progressDialog.setCancelable(false)
		uploadDialog = progressDialog

		GlobalScope.launch(Dispatchers.Main) {
			try {
				// The logout request runs off the main thread. Awaiting it keeps the rest of the logout on
				// the main thread.
				GlobalScope.async(Dispatchers.Default) {
					backendService.logoutUser()
				}.await()

				progressDialog.dismiss()

				// After a successful backend logout, this screen finishes. CLEAR_TASK together
				// with NEW_TASK then starts login as the only screen in a new task.
				finish()

				val launchIntent = Intent(this@BaseActivity, LoginActivity::class.java)
				launchIntent.putExtra(logoutExtraKey, true)
				launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

				startActivity(launchIntent)
			} catch (exception: BackendException) {
				progressDialog.dismiss()

				showErrorSnackbar(exception.backendError.messageResId)
			}
		}
	}

	private fun sendSupportEmail() {
		// A mailto intent addressed to the support address, with the subject preset, is wrapped in
		// a chooser so the user picks the mail app.
		val intent = Intent(
			Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", getString(R.string.support_email_address), null
			)
		)
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject))
		startActivity(Intent.createChooser(intent, getString(R.string.support_email_headline)))
	}
}
