package com.elvitro.inspection.data

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.elvitro.inspection.BaseApplication
import javax.inject.Inject

/**
 * Tracks the device location with the GPS provider of the framework's LocationManager while an
 * inspection runs; the listener hears TRACKING when updates are requested and DONE once a fix
 * has arrived.
 */
class LocationTracker : LocationListener {

    @Inject lateinit var context: Context
    @Inject lateinit var logger: Logger

    private var listener: StateListener? = null
    private var lastLocation: Location? = null

    /**
     * Fields are filled from the application component as soon as the object is built, so that
     * component must exist before any LocationTracker is created.
     */
    init {
        BaseApplication.getComponent().inject(this)
    }

    interface StateListener {
        fun onTrackingStateChanged(locationTrackingType: TrackingState)
    }

    enum class TrackingState { NONE, TRACKING, DONE, ARCHIVE }

    /** Callers ask for the location permission first. */
    @SuppressLint("MissingPermission")
    fun startTracking(activity: Activity, listener: StateListener) {
        this.listener = listener
        // Clearing the last fix makes the next fix count as the first, so DONE is sent once per
        // start.
        lastLocation = null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Zero minimum time and distance deliver every GPS fix. The main looper runs
        // onLocationChanged on the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this, Looper.getMainLooper())
        logger.debug("location tracking started")
        listener.onTrackingStateChanged(TrackingState.TRACKING)
    }

    fun stopTracking() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.removeUpdates(this)
        // lastLocation is kept, so getLastLocation still returns the last fix after stopping.
        listener = null
    }

    fun getLastLocation(): Location? = lastLocation

    override fun onLocationChanged(location: Location) {
        val firstFix = lastLocation == null
        lastLocation = location
        if (firstFix) {
            listener?.onTrackingStateChanged(TrackingState.DONE)
        }
    }
}
