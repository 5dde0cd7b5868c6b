/*
 * Talks to the inspection backend through Retrofit and falls back on data stored in
 * InspectionRepository when the server cannot be reached. Login, session checks and the template,
 * category and vehicle refreshes share the session and user state held in AppModel. ensureLoggedIn
 * logs in again with the stored credentials, and a network failure during that login switches the
 * user to offline through restoreOfflineSession, after which the refresh methods read local data.
 * Submitting a combination first uploads each inspection's signature, images and voice comments,
 * renames the local files to the names the server returns, then posts each inspection and always
 * saves the combination. initRetrofit must run before any backend call, and failures reach callers
 * as BackendException with an ErrorType.
 */
package com.elvitro.inspection.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.elvitro.inspection.AppPreferences
import com.elvitro.inspection.R
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.cleanup.DateSerializer
import com.elvitro.inspection.cleanup.VehicleDeserializer
import com.elvitro.inspection.model.Agency
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.Category
import com.elvitro.inspection.model.Inspection
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.InspectionFiles
import com.elvitro.inspection.model.Template
import com.elvitro.inspection.model.Vehicle
import com.elvitro.inspection.model.VoiceComment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Keeps almost no state of its own: the session, credentials, templates and categories are written
 * into the injected AppModel, and persisted copies go to InspectionRepository and AppPreferences.
 */
class RetrofitBackendService @Inject constructor(
    val appModel: AppModel,
    private val dataProvider: InspectionRepository,
    val loggingService: Logger,
    private val context: Context,
    val inspectionAppPreferences: AppPreferences,
    private val vehicleService: VehicleService<*>,
    val locationService: LocationTracker
) : InspectionDataSource {

    /**
     * Set only by initRetrofit; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var retrofit: Retrofit
    /**
     * Created from retrofit in initRetrofit; every backend method builds its call through it, so
     * none of them can run before initRetrofit.
     */
    private lateinit var inspectionBackendApi: BackendApi
    /**
     * Last fallback of resolveLanguage, used when the device language is not supported and the
     * active agency has no language key.
     */
    private val defaultLanguage: String = "en"

    init {
        loggingService.warn("RetrofitBackendService: init backend service")
    }

    /**
     * Listener handed to loadArchivedInspections by uploadPendingInspections; it resends archived
     * combinations that still hold inspections not recorded as uploaded.
     */
    inner class ArchivedUploadListener : InspectionRepository.ArchiveLoadListener {
        override fun onArchiveLoaded() {
            for (inspectionCombination in appModel.archivedInspectionCombinations) {
                var uploadNeccessary = false
                for (inspection in inspectionCombination.inspectionList) {
                    // One inspection that is not uploaded yet makes the combination go again.
                    uploadNeccessary = uploadNeccessary || !inspectionAppPreferences.isInspectionUploaded(inspection.id)
                }
                if (uploadNeccessary) {
                    // Each combination gets its own coroutine on GlobalScope, not tied to any
                    // lifecycle, so several may upload at once. Passing true keeps the stored
                    // completion date and leaves currentInspectionCombination alone. Only
                    // BackendException is caught and logged.
                    GlobalScope.launch {
                        try {
                            submitCombination(inspectionCombination, true)
                        } catch (e: BackendException) {
                            loggingService.logException("Failed to upload inspection", e)
                        }
                    }
                }
            }
        }
    }

    fun initRetrofit() {
        loggingService.warn("init: init retrofit service")
        val retrofitBuilder = Retrofit.Builder()
        // Connect and read timeouts of 45 seconds each; a read that runs out surfaces as
        // SocketTimeoutException, which resolveErrorType turns into TIME_OUT_ERROR.
        retrofitBuilder.client(OkHttpClient.Builder()
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .build())
        // Vehicle and Date values are (de)serialized by the custom adapters; every other type uses
        // Gson defaults.
        val gson = GsonBuilder()
            .registerTypeAdapter(Vehicle::class.java, VehicleDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()
        // The base URL is the backend_url resource. getImageUrl appends "Containers/" to the same
        // value directly, so it is expected to end with a slash.
        retrofit = retrofitBuilder.baseUrl(getServerUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        inspectionBackendApi = retrofit.create(BackendApi::class.java)
    }

    override fun getServerUrl() : String
    {
        return context.resources.getString(R.string.backend_url)
    }

    override fun getSharedImageUrl(imageName:String) : String?
    {
        return getImageUrl(imageName, true)
    }

    /**
     * Builds a download link that carries the session id as access_token; the flag picks the
     * shared container name over "agency".
     */
    override fun getImageUrl(imageName: String?, sharedContainer: Boolean) : String?
    {
        if (imageName == null) {
            return null
        }
        // The in-memory session wins; the id saved in preferences is read only when AppModel holds
        // no session.
        val sessionId : String?
        if (appModel.userSession == null) {
            sessionId = inspectionAppPreferences.session
        }
        else {
            sessionId = appModel.userSession?.id
        }
        // Example: container "agency", image "a.jpg", session "s1" gives backend_url +
        // "Containers/agency/download/a.jpg?access_token=s1". With no session id at all the result
        // is null.
        if (sessionId != null) {
            val container = if (sharedContainer) "wabco" else "agency"
            return getServerUrl() + "Containers/" + container + "/download/" + imageName + "?access_token=" + sessionId
        }
        return null
    }

    /**
     * A non-2xx response, an IOException or a RuntimeException all end as DATA_ERROR and leave
     * appModel.backendInfo unchanged. Until backendInfo is loaded, resolveLanguage always returns
     * the device language.
     */
    override suspend fun loadBackendInfo() {
        val call = inspectionBackendApi.getInfo(resolveLanguage())

        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                throw BackendException(ErrorType.DATA_ERROR)
            }
            appModel.backendInfo = response.body()
        } catch (e: IOException) {
            throw BackendException(ErrorType.DATA_ERROR)
        } catch (e: RuntimeException) {
            throw BackendException(ErrorType.DATA_ERROR)
        }

    }

    override suspend fun loginUser(username: String, password: String) {
        val loginJson = JsonObject()
        loginJson.addProperty("username", username)
        loginJson.addProperty("password", password)

        val call = inspectionBackendApi.loginCustomer(loginJson)

        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                loggingService.error("login response not successful! code: ${response.code()}")
                // Status 420 is reported as CONFIRMATION_ERROR; every other failed status as
                // LOGIN_ERROR.
                if(response.code()==420){
                    throw BackendException(ErrorType.CONFIRMATION_ERROR)
                } else {
                    throw BackendException(ErrorType.LOGIN_ERROR)
                }
            }
            // Credentials stay in memory so ensureLoggedIn can log in again once the session
            // expires; isOffline false marks the user as online.
            appModel.userSession = response.body()
            appModel.user.username = username
            appModel.user.password = password
            appModel.user.isOffline = false

            // Only with automatic login is the session persisted: the id in preferences, read by
            // getImageUrl, and the whole session in the repository, read by restoreOfflineSession.
            if (inspectionAppPreferences.isAutomaticLogin) {
                inspectionAppPreferences.session =  appModel.userSession?.id ?: ""

                dataProvider.saveUserSession(appModel.userSession)
            }
        } catch (e: IOException) {
            loggingService.error("Failure on Login: ${e.message}")

            // if failure because of no server available take local data
            if (e is SocketException || e is SocketTimeoutException || e is UnknownHostException) {
                // With the server unreachable, login still ends normally if an offline session can
                // be restored; the user is then flagged offline, which ensureLoggedIn detects
                // through isOnlineUser.
                val hasLocalSession = restoreOfflineSession()
                if (!hasLocalSession) {
                    throw BackendException(ErrorType.LOGIN_ERROR)
                }
            } else {
                // Any other I/O failure drops the in-memory session before LOGIN_ERROR is thrown.
                appModel.userSession = null
                throw BackendException(ErrorType.LOGIN_ERROR)
            }
        } catch (r: RuntimeException){
            throw BackendException(ErrorType.DATA_ERROR)
        }
    }

    /**
     * Registration neither logs in nor changes AppModel. Every failure, the non-2xx case included,
     * is rewrapped by resolveErrorType: a socket timeout becomes TIME_OUT_ERROR, anything else
     * REGISTRATION_ERROR.
     */
    override suspend fun registerUser(username: String, password: String) {
        val loginJson = JsonObject()
        loginJson.addProperty("username", username)
        loginJson.addProperty("password", password)

        val call = inspectionBackendApi.registerCustomer(loginJson)

        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                throw BackendException(ErrorType.REGISTRATION_ERROR)
            }
        } catch(e: Exception) {
            throw BackendException(resolveErrorType(e, ErrorType.REGISTRATION_ERROR))
        }
    }

    override suspend fun logoutUser() {
        // With an expired session or an offline user nothing is sent and nothing is cleared
        // locally.
        if (isSessionValid() && isOnlineUser()) {
            val call = inspectionBackendApi.logoutCustomer(appModel.userSession?.id)
            try {
                val response = call.execute()
                if (!response.isSuccessful) {
                    throw BackendException(ErrorType.LOGOUT_ERROR)
                }
                // Local state is cleared only after the server confirms; on failure the session
                // and credentials remain and LOGOUT_ERROR or TIME_OUT_ERROR is thrown.
                appModel.userSession = null
                appModel.user.username = null
                appModel.user.password = null
                appModel.user.isOffline = false
            } catch(e: Exception) {
                throw BackendException(resolveErrorType(e, ErrorType.LOGOUT_ERROR))
            }
        }
    }

    /**
     * Same error mapping as registerUser, with RESET_ERROR as the default type.
     */
    override suspend fun resetPassword(username: String) {
        val resetJson = JsonObject()
        resetJson.addProperty("username", username)
        val call = inspectionBackendApi.resetCustomerPassword(resetJson)

        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                throw BackendException(ErrorType.RESET_ERROR)
            }
        } catch (e: Exception) {
            throw BackendException(resolveErrorType(e, ErrorType.RESET_ERROR))
        }
    }

    override suspend fun refreshTemplates() {
        // False means the user is offline, possibly just switched there by a failed re-login; the
        // stored templates must then be non-empty or DATA_ERROR follows. ensureLoggedIn itself
        // throws LOGIN_ERROR when no credentials exist. The category and vehicle refreshes below
        // follow the same split.
        if (!ensureLoggedIn()) {
            if (!loadTemplatesOffline()) {
                throw BackendException(ErrorType.DATA_ERROR)
            }
        } else {
            loadTemplates()
        }
    }

    override suspend fun refreshCategories() {
        if (!ensureLoggedIn()) {
            if (!loadCategoriesOffline()) {
                throw BackendException(ErrorType.DATA_ERROR)
            }
        } else {
            loadCategories()
        }
    }

    override suspend fun refreshVehicles() {
        if (!ensureLoggedIn()) {
            if (!loadVehiclesOffline()) {
                throw BackendException(ErrorType.DATA_ERROR)
            }
        } else {
            loadVehicles()
        }
    }

    override fun uploadPendingInspections() {
        // The resending happens in ArchivedUploadListener once the repository reports the archive;
        // this method neither waits for the uploads nor reports their results.
        dataProvider.loadArchivedInspections(ArchivedUploadListener())
    }

    override suspend fun submitCombination(combination: InspectionCombination, isArchived: Boolean) {
        if (!isArchived) {
            // Archived combinations keep the completion date they were first given.
            combination.completionDate = Date(System.currentTimeMillis())
        }
        // The position is read once, and tracking is stopped before login or upload, so a failed
        // submission stops tracking too.
        val lastLocation = locationService.getLastLocation()
        locationService.stopTracking()

        // Only templates with trackLocation keep a location, and only when a position is known;
        // all others get null. The safe calls leave an inspection whose location is already null
        // without one.
        for (inspection in combination.inspectionList) {
            if (inspection.template.trackLocation && lastLocation != null) {
                inspection.location?.lat = lastLocation.latitude
                inspection.location?.lng = lastLocation.longitude
            } else {
                inspection.location = null
            }
        }
        try {
            // May log in again; an offline result ends in OFFLINE_ERROR, and the finally block
            // still saves the combination.
            val isOnline = ensureLoggedIn()
            if (!isOnline) {
                loggingService.warn("Inspection sending request failed because of app is not online")
                throw BackendException(ErrorType.OFFLINE_ERROR)
            }
            // Files go first because uploadCombinationFiles replaces the local file names in each
            // inspection with the server names, which uploadInspection then sends.
            uploadCombinationFiles(combination, isArchived)
            // One inspection already on the server does not stop the others; it is reported last.
            var alreadyUploaded: BackendException? = null
            for (inspection in combination.inspectionList) {
                try {
                    uploadInspection(inspection)
                } catch (e: BackendException) {
                    if (e.backendError != ErrorType.INSPECTION_ALREADY_UPLOADED) throw e
                    alreadyUploaded = e
                }
            }
            alreadyUploaded?.let { throw it }
        } finally {
            // Runs on success and on every exception, so the combination is always persisted and,
            // unless archived, removed from appModel.
            finishUpload(combination, isArchived)
        }
    }

    /**
     * Does nothing without a session. userId and id come from the session, agency.id names the
     * agency to confirm.
     */
    @Throws(IOException::class)
    override suspend fun confirmAgency(agency: Agency) {
        if (appModel.userSession == null) {
            return
        }
        val userSession = appModel.userSession
        val call = inspectionBackendApi.confirmCustomer(userSession!!.userId, userSession.id, agency.id)
        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                throw BackendException(ErrorType.LOGIN_ERROR)
            }
            // All agencies of the session are deactivated before the given one is activated, so if
            // it belongs to that list it ends as the only active one. Every failure, a failed
            // status included, is reported as LOGIN_ERROR.
            appModel.userSession?.agencies?.forEach { a -> a.active = false }

            agency.active = true
            agency.confirmed = true
            dataProvider.saveUserSession(appModel.userSession)

        } catch (e: Exception) {
            throw BackendException(ErrorType.LOGIN_ERROR)
        }
    }

    @Throws(IOException::class)
    override suspend fun declineAgency(agency: Agency) {
        if (appModel.userSession == null) {
            return
        }
        val userSession = appModel.userSession
        val call = inspectionBackendApi.declineCustomer(userSession!!.userId, userSession.id, agency.id)

        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                throw BackendException(ErrorType.LOGIN_ERROR)
            }
            // Only the declined agency's flags change; the other agencies keep theirs.
            agency.active = false
            agency.confirmed = false
            dataProvider.saveUserSession(appModel.userSession)

        } catch (e: Exception) {
            throw BackendException(ErrorType.LOGIN_ERROR)
        }
    }

    /**
     * Returns true only if the user is online after the call. A valid session held by an offline
     * user still triggers a fresh login attempt.
     */
    protected suspend fun ensureLoggedIn() : Boolean
    {
        if (!isSessionValid() || !isOnlineUser()) {
            if (hasCredentials())
            {
                val userName = appModel.user.username ?: ""
                val userPass = appModel.user.password ?: ""
                // loginUser performs the login. On a network failure it may restore an offline
                // session instead of throwing.
                loginUser(userName, userPass)
            }
            else
            {
                throw BackendException(ErrorType.LOGIN_ERROR)
            }
        }
        // Example: expired session, stored credentials, server unreachable; loginUser restores the
        // offline session, so this returns false and the refresh methods read local data.
        return isOnlineUser()
    }

    protected fun restoreOfflineSession() : Boolean
    {
        // An offline login needs a user name stored in preferences. The user is flagged offline
        // and the credentials are overwritten before the session check, so a false result can
        // still leave isOffline true.
        if (inspectionAppPreferences.userName.isNotEmpty()) {
            appModel.user.isOffline = true
            appModel.user.username = inspectionAppPreferences.userName
            appModel.user.password = inspectionAppPreferences.password
            // An in-memory session is kept as it is, even if expired; the repository is asked only
            // when there is none.
            if(appModel.userSession == null) {
                val userSession = dataProvider.getUserSession()
                if(userSession == null){
                    return false
                } else {
                    appModel.userSession = userSession
                }
            }
            return true
        }
        return false
    }

    /**
     * Valid means a session with an id whose created time plus ttl is not before now.
     */
    private fun isSessionValid() : Boolean
    {
        if (appModel.userSession == null || appModel.userSession?.id == null) {
            loggingService.warn("User Session is null")
            return false
        } else {
            val currentDateTime = System.currentTimeMillis()
            val created : Date?
            val ttl : Long
            if(appModel.userSession?.created != null){
                created = appModel.userSession?.created
                ttl = appModel.userSession?.ttl ?: 0
            }
            else {
                created = null
                ttl = 0
            }
            // Example: created at 1,000,000 ms and ttl 3,600,000 give 4,600,000, so the session
            // counts as expired at any later current time. A session without a created time gets 0
            // here and always counts as expired.
            val sessionDateTime = (created?.time ?: 0) + ttl
            val sessionExpired = sessionDateTime < currentDateTime
            if(sessionExpired) {
                loggingService.warn("User Session is old ${sessionDateTime < currentDateTime}")
                return false
            }
            return true
        }
    }

    /**
     * Only a null user name or password counts as missing.
     */
    private fun hasCredentials() : Boolean
    {
        return appModel.user.username != null && appModel.user.password != null
    }

    /**
     * Checks the offline flag only; whether the session is still valid is a separate question for
     * isSessionValid.
     */
    private fun isOnlineUser() : Boolean
    {
        return !appModel.user.isOffline
    }

    /**
     * Downloads the categories in the resolved language and stores them in AppModel and the
     * repository before prefetching their images.
     */
    suspend fun loadCategories(){
        val call = inspectionBackendApi.getCategories(appModel.userSession?.id, resolveLanguage())

        try {
            val catResponse = call.execute()
            if (!catResponse.isSuccessful) {
                throw BackendException(ErrorType.DATA_ERROR)
            }
            // A null body is stored as null in both places; cacheCategoryImages ignores it.
            appModel.categories = catResponse.body()
            dataProvider.saveCategories(catResponse.body())
            cacheCategoryImages(catResponse.body())

        } catch (e: IOException) {
            // Only socket, timeout and unknown-host failures load the local categories; any other
            // I/O failure is DATA_ERROR straight away.
            if (e is SocketException || e is SocketTimeoutException || e is UnknownHostException) {
                if (!loadCategoriesOffline()) {
                    throw BackendException(ErrorType.DATA_ERROR)
                }
                // local categories are loaded, the caller still gets the network error
                throw BackendException(resolveErrorType(e, ErrorType.DATA_ERROR))
            } else {
                throw BackendException(ErrorType.DATA_ERROR)
            }
        } catch (r: RuntimeException){

            throw BackendException(resolveErrorType(r, ErrorType.DATA_ERROR))
        }
    }

    /**
     * Prefetches into Glide's cache without waiting. Integer.MIN_VALUE for both sizes is Glide's
     * marker for the original size, and category images always come from the shared container.
     */
    private fun cacheCategoryImages(categories: List<Category>?) {
        if (categories == null) {
            return
        }
        for (category in categories) {
            // A category without an image is passed over; later ones are still prefetched.
            if (category.image == null) {
                continue
            }
            if (category.image!!.file.isEmpty()) {
                continue
            }
            val imageUrl = getSharedImageUrl(category.image!!.file)
            Glide.with(context).load(imageUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
        }
    }

    /**
     * Also switches the user to offline. True only when an offline session is restored and the
     * stored list is non-empty.
     */
    fun loadCategoriesOffline() : Boolean
    {
        val isOffline = restoreOfflineSession()
        if (isOffline) {
            appModel.categories = dataProvider.getCategories()
            return appModel.categories?.isNotEmpty() ?: false
        }
        return false
    }

    suspend fun loadTemplates() {
        val agencyUserSession = appModel.userSession
        // Without a session or an active agency it returns without a request or an error, and the
        // templates stay as they were.
        if (agencyUserSession == null || agencyUserSession.activeAgency == null) {
            return
        }
        val call = inspectionBackendApi.getTemplates(agencyUserSession.id, resolveLanguage(), agencyUserSession.activeAgency!!.id, true)

        try {
            val listTemplateResponse = call.execute()
            if (!listTemplateResponse.isSuccessful) {
                if(listTemplateResponse.code() == 403){
                    throw BackendException(ErrorType.RIGHT_ERROR)
                } else {
                    throw BackendException(ErrorType.DATA_ERROR)
                }
            }

            // Templates with a null or empty name or item list are dropped. Example: A with items,
            // B without items and an unnamed C leave only A. A null body yields an empty list,
            // which still replaces the stored templates.
            val templates = listTemplateResponse.body()?.filter { t -> (!(t.name).isNullOrEmpty() && !(t.items).isNullOrEmpty())}?.toMutableList() ?: mutableListOf()
            appModel.availableTemplates = templates
            dataProvider.saveTemplates(templates)
            cacheTemplateImages(templates)

        } catch (e: IOException) {
            // if failure because of no server available take local data
            if (e is SocketException || e is SocketTimeoutException || e is UnknownHostException) {
                // Unlike loadCategories, a network failure ends normally here once local templates
                // are loaded.
                if (!loadTemplatesOffline()) {
                    throw BackendException(ErrorType.DATA_ERROR)
                }
            } else {
                throw BackendException(ErrorType.DATA_ERROR)
            }
        } catch (w: RuntimeException){
            throw BackendException(ErrorType.DATA_ERROR)
        }

    }

    private fun cacheTemplateImages(templates: List<Template>) {
        for(template in templates){
            // Each item with a non-empty image file is prefetched; items with agencyId 0 are
            // loaded from the shared container, all others from the agency container.
            template.items?.filter {i -> (i.image?.file?.isNotEmpty() == true) }?.forEach{ ti -> Glide.with(context).load(getImageUrl(ti.image?.file, ti.agencyId == 0)).submit(Integer.MIN_VALUE, Integer.MIN_VALUE)}
        }
    }

    fun loadTemplatesOffline() : Boolean
    {
        val isOffline = restoreOfflineSession()
        if (isOffline) {
            appModel.availableTemplates = dataProvider.getTemplates()
            // Success is judged by what appModel.getAvailableTemplates(null) returns, not by the
            // raw stored list.
            return appModel.getAvailableTemplates(null)?.isNotEmpty() ?: false
        }
        return false
    }

    /**
     * Same early return as loadTemplates. Vehicles are not put into AppModel; they go to the
     * repository and the vehicleService cache.
     */
    suspend fun loadVehicles(){
        val agencyUserSession = appModel.userSession
        if (agencyUserSession == null || agencyUserSession.activeAgency == null) {
            return
        }
        val call = inspectionBackendApi.getVehicles(agencyUserSession.id, agencyUserSession.activeAgency!!.id)

        try{
            val vehicleResponse = call.execute()

            if(!vehicleResponse.isSuccessful){
                throw BackendException(ErrorType.DATA_ERROR)
            }
            // A null body becomes an empty list, which clears both stores.
            val vehicles = vehicleResponse.body() ?: emptyList()
            dataProvider.saveVehicles(vehicles)
            vehicleService.setCachedVehicles(vehicles)

        } catch (e: IOException) {

            // if failure because of no server available take local data
            if (e is SocketException || e is SocketTimeoutException || e is UnknownHostException) {
                if (!loadVehiclesOffline()) {
                    throw BackendException(ErrorType.DATA_ERROR)
                }
            } else {
                throw BackendException(ErrorType.DATA_ERROR)
            }
        } catch (e: RuntimeException){
            throw BackendException(resolveErrorType(e, ErrorType.DATA_ERROR))
        }
    }

    fun loadVehiclesOffline() : Boolean
    {
        val isOffline = restoreOfflineSession()
        if (isOffline) {
            val vehicles = dataProvider.getVehicles()
            vehicleService.setCachedVehicles(vehicles)
        }
        // True whenever an offline session is restored, even with no stored vehicles, so
        // refreshVehicles never reports empty offline data.
        return isOffline
    }

    suspend fun uploadInspection(inspection : Inspection?) {
        // Without a session or active agency it returns silently, and submitCombination treats
        // that inspection as sent.
        if (appModel.userSession == null || appModel.userSession?.activeAgency == null) {
            return
        }
        val userSession = appModel.userSession
        val call = inspectionBackendApi.uploadInspection(userSession?.id, resolveLanguage(), inspection)
        try{
            val inspectionResponse = call.execute()
            if(!inspectionResponse.isSuccessful){
                // Mapped statuses: 403 to RIGHT_ERROR, 406 to AGENCY_NOT_ACTIVE_ERROR, 500 is
                // inspected further, anything else is UPLOAD_ERROR.
                if (inspectionResponse.code() == 403) {
                    throw BackendException(ErrorType.RIGHT_ERROR)
                } else if (inspectionResponse.code() == 406) {
                    throw BackendException(ErrorType.AGENCY_NOT_ACTIVE_ERROR)
                } else if(inspectionResponse.code() == 500){
                    try {
                        // Expects a body shaped like {"error":{"code":...}}; a missing or
                        // unparsable body is logged and ends as UPLOAD_ERROR.
                        val errorString = inspectionResponse.errorBody()?.string()
                        val errorJson = JSONObject(errorString ?: "").getJSONObject("error")
                        if(errorJson.has("code")){
                            val errorCode = errorJson.getString("code")
                            // A duplicate-entry code is taken to mean the server already holds the
                            // inspection: it is recorded as uploaded, so ArchivedUploadListener
                            // stops resending it, and INSPECTION_ALREADY_UPLOADED lets
                            // submitCombination carry on with the rest.
                            if(errorCode == "ER_DUP_ENTRY"){
                                inspectionAppPreferences.markInspectionUploaded(inspection!!.id)
                                throw BackendException(ErrorType.INSPECTION_ALREADY_UPLOADED)
                            } else {
                                throw BackendException(ErrorType.UPLOAD_ERROR)
                            }
                        } else {
                            throw BackendException(ErrorType.UPLOAD_ERROR)
                        }
                    } catch (exception: JSONException) {
                        loggingService.logException("Reading error message failed (JSONException)",exception)
                        throw BackendException(ErrorType.UPLOAD_ERROR)
                    } catch (exception: IOException) {
                        loggingService.logException("Reading error message failed (IOException)",exception)
                        throw BackendException(ErrorType.UPLOAD_ERROR)
                    }
                } else {
                    throw BackendException(ErrorType.UPLOAD_ERROR)
                }
            }
            // Records the id the server returns, not the local one; a null body or id records
            // nothing.
            inspectionResponse.body()?.id?.let { inspectionAppPreferences.markInspectionUploaded(it) }
        }
        catch (e: IOException) {
            throw BackendException(resolveErrorType(e, ErrorType.UPLOAD_ERROR))
        }
        catch (w: RuntimeException){
            throw BackendException(resolveErrorType(w, ErrorType.UPLOAD_ERROR))
        }
    }

    suspend fun uploadCombinationFiles(combination: InspectionCombination, isArchived: Boolean) {
        for (inspection in combination.inspectionList) {
            // One multipart request per inspection holds its signature, voice comments and images.
            val requestBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
            var uploadFileCount = 0

            val signatureFile = inspection.signatureFile
            // A part is skipped when its file cannot be read or decoded; the count lets an
            // inspection with nothing usable send no request and keep its file names.
            if (signatureFile != null && addImagePart(signatureFile, requestBodyBuilder)){
                uploadFileCount++
            }

            inspection.items?.forEach { item ->

                for (voiceComment in item.voiceComments) {
                    if (addVoiceCommentPart(voiceComment, requestBodyBuilder)) {
                        uploadFileCount++
                    }
                }

                for (image in item.images) {
                    if (addImagePart(image.file, requestBodyBuilder))
                    {
                        uploadFileCount++
                    }
                }
            }
            if (uploadFileCount > 0) {
                // Every part uses the form field "file" and its local name as filename; the
                // response maps these original names to the names stored on the server.
                val call = inspectionBackendApi.uploadContainer(appModel.userSession?.id, requestBodyBuilder.build())

                try {
                    val containerResponse = call.execute()
                    if(!containerResponse.isSuccessful){
                        if (containerResponse.code() == 403) {
                            throw BackendException(ErrorType.RIGHT_ERROR)
                        } else if(containerResponse.code() == 500){
                            try {
                                val errorString = containerResponse.errorBody()?.string()
                                val errorJson = JSONObject(errorString ?: "").getJSONObject("error")
                                val errorMessage = errorJson.getString("message")
                                // A 500 whose message contains the size-limit text becomes
                                // FILE_TOO_LARGE_ERROR. Any thrown error ends the loop, while
                                // inspections handled earlier keep their already renamed files.
                                if (errorMessage.contains("maxFileSize exceeded,")) {
                                    throw BackendException(ErrorType.FILE_TOO_LARGE_ERROR)
                                } else {
                                    throw BackendException(ErrorType.UPLOAD_ERROR)
                                }
                            } catch (exception: JSONException) {
                                loggingService.logException("Reading error message failed (JSONException)",exception)
                                throw BackendException(ErrorType.UPLOAD_ERROR)
                            } catch (exception: IOException) {
                                loggingService.logException("Reading error message failed (IOException)",exception)
                                throw BackendException(ErrorType.UPLOAD_ERROR)
                            }
                        } else {
                            throw BackendException(ErrorType.UPLOAD_ERROR)
                        }
                    }

                    // Renaming happens only after a successful response, so failed uploads leave
                    // the local names untouched.
                    val inspectionFiles = containerResponse.body()
                    remapSignatureFile(inspection, inspectionFiles)
                    remapVoiceCommentFiles(inspection, inspectionFiles)
                    remapImageFiles(inspection, inspectionFiles)
                }
                catch (e: IOException) {
                    throw BackendException(resolveErrorType(e, ErrorType.UPLOAD_ERROR))
                }
                catch (w: RuntimeException){
                    throw BackendException(resolveErrorType(w, ErrorType.UPLOAD_ERROR))
                }
            }
        }
    }

    /**
     * Reads the whole recording into memory and sends it as audio/mpeg. Any exception, such as a
     * missing file, is logged and yields false, so one bad recording does not stop the others.
     */
    private fun addVoiceCommentPart(voiceComment: VoiceComment, requestBodyBuilder: MultipartBody.Builder): Boolean {
        val imageFile = File(context.filesDir.toString() + "/" + voiceComment.file)
        val bytArray = ByteArray(imageFile.length().toInt())
        try {
            FileInputStream(imageFile).use { it.read(bytArray) }
            val requestBody = RequestBody.create(MediaType.parse("audio/mpeg"), bytArray)
            requestBodyBuilder.addFormDataPart("file", voiceComment.file, requestBody)
            return true
        }
        catch (e: Exception) {
            loggingService.error(e.message)
        }
        return false
    }

    /**
     * Decodes the stored image; a null bitmap, from a missing or undecodable file, yields false.
     * Otherwise it is re-encoded as JPEG with the longer side scaled to 1000.
     */
    private fun addImagePart(imageName: String, requestBodyBuilder: MultipartBody.Builder): Boolean {
        val imagePath = context.filesDir.toString() + "/" + imageName

        val bitmap = BitmapFactory.decodeFile(imagePath)
        if(bitmap != null) {
            val ba = compressBitmap(bitmap, 1000)
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), ba)
            requestBodyBuilder.addFormDataPart("file", imageName, requestBody)
            return true
        }
        return false
    }

    private fun compressBitmap(bmp: Bitmap, maxSize: Int) : ByteArray {
        val width = bmp.width
        val height = bmp.height
        val bytes = ByteArrayOutputStream()
        var scaledHeight = 0
        var scaledWidth = 0
        val aspectRatio: Float = (width.toFloat() / height.toFloat())

        // The longer side becomes maxSize and the other keeps the ratio. Example: 4000x3000 (ratio
        // 1.33) gives 1000x750, and 3000x4000 (ratio 0.75) gives 750x1000. A square image takes
        // the else branch and becomes 1000x1000; smaller images are enlarged.
        if (aspectRatio > 1) {
            scaledWidth = maxSize
            scaledHeight = (maxSize / aspectRatio).toInt()
        } else {
            scaledHeight = maxSize
            scaledWidth = (maxSize * aspectRatio).toInt()
        }

        val scaledBitmap = Bitmap.createScaledBitmap(
            bmp, scaledWidth,
            scaledHeight, true
        )
        // Quality falls with density and is clamped to 30..70. Example: density 160 gives 156, so
        // 70; 480 gives 52; 1000 gives 25, so 30. Density 0 gives an infinite float, which toInt
        // turns into Int.MAX_VALUE, so 70.
        var compressionQuality = ((1.0f / scaledBitmap.density) * 25000).toInt()
        compressionQuality = if (compressionQuality > 70) 70 else compressionQuality
        compressionQuality = if (compressionQuality < 30) 30 else compressionQuality
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, bytes)
        return bytes.toByteArray()
    }

    /**
     * The signature is renamed like every other uploaded file, so uploadInspection sends the
     * server name.
     */
    private fun remapSignatureFile(inspection: Inspection, inspectionFiles: InspectionFiles?) {
        if (inspection.signatureFile != null) {
            inspection.signatureFile = remapFileName(inspection.signatureFile!!, inspectionFiles)
        }
    }

    private fun remapImageFiles(inspection: Inspection, inspectionFiles: InspectionFiles?) {
        inspection.items?.forEach{ ii ->
            for(img in ii.images) {
                img.file = remapFileName(img.file, inspectionFiles)
            }
        }
    }

    private fun remapVoiceCommentFiles(inspection: Inspection, inspectionFiles: InspectionFiles?) {
        inspection.items?.forEach{ ii ->
            for(vco in ii.voiceComments){
                vco.file = remapFileName(vco.file, inspectionFiles)
            }
        }
    }

    /**
     * Looks the file up by its original name in the server response. On a match the local file is
     * renamed to the server name and that name is returned; with no response or no match the name
     * stays as it was.
     */
    private fun remapFileName(fileName: String, inspectionFiles: InspectionFiles?): String {
        val imageFile = File(context.filesDir.toString() + "/" + fileName)
        inspectionFiles?.let {
            val inspectionFile = it.findFileByOriginalName(fileName)
            if(inspectionFile != null) {
                imageFile.renameTo(File(context.filesDir.toString() + "/" +  inspectionFile.name))
                return inspectionFile.name ?: fileName
            }
        }
        return fileName
    }

    /**
     * Archived combinations are only saved again; a new one is also removed from
     * appModel.currentInspectionCombination.
     */
    private fun finishUpload(combination: InspectionCombination, isArchived: Boolean) {
        dataProvider.saveInspectionCombination(combination)
        if (!isArchived) {
            appModel.currentInspectionCombination = null
        }
    }

    /**
     * Only SocketTimeoutException changes the type, to TIME_OUT_ERROR; SocketException and
     * UnknownHostException keep the given default.
     */
    private fun resolveErrorType(e : Throwable,  originalErrorType : ErrorType) : ErrorType
    {
        var errorType = originalErrorType
        if(e is SocketTimeoutException){
            errorType = ErrorType.TIME_OUT_ERROR
        }
        return errorType
    }

    private fun resolveLanguage() : String
    {
        val deviceLanguage = Locale.getDefault().language
        // The device language is used whenever backend info, its language list, the session or the
        // active agency is missing.
        if (appModel.backendInfo == null || appModel.backendInfo?.languages == null || appModel.userSession == null ) {
                return deviceLanguage
            }
        if (appModel.userSession?.activeAgency == null) {
            return deviceLanguage
        }
        // The device language is also used when the backend lists it. Example: device "fr",
        // backend offering en and de, agency key "de" gives "de"; without an agency key the result
        // is "en".
        val supported = appModel.backendInfo?.languages?.filter {
            l -> (l.language == deviceLanguage)
        }
        if (supported != null && supported.isNotEmpty()) {
            return deviceLanguage
        }

        return appModel.userSession?.activeAgency?.languageKey ?: defaultLanguage
    }
}
