/*
 * Wraps two SharedPreferences stores behind typed properties for account data, sync timestamps,
 * onboarding flags and the set of uploaded inspection IDs. Each property reads and writes one
 * fixed key, and values missing from storage fall back to a default. Dates are stored as epoch
 * milliseconds, with 0 meaning unset. Upload tracking is a read-copy-write cycle on a single
 * string set.
 */
package com.elvitro.inspection

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.securepreferences.SecurePreferences

import java.util.Date
import java.util.HashSet
import java.util.UUID

/**
 * Account fields live in the encrypted SecurePreferences, everything else in the default shared
 * preferences; writes use apply, so they are asynchronous and not persisted on return.
 */
class AppPreferences(context: Context) {
    private val defaultPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val securePrefs: SharedPreferences = SecurePreferences(context)

    /**
     * Returns an empty string when the key was never written, because "" is passed as the default;
     * the setter cannot store null since the property type is non-null.
     */
    var userName: String
        get() = securePrefs.getString("user_name", "")!!
        set(userName) {
            securePrefs.edit().putString("user_name", userName).apply()
        }

    var session: String
        get() = securePrefs.getString("session", "")!!
        set(userSession) {
            securePrefs.edit().putString("session", userSession).apply()
        }

    var password: String
        get() = securePrefs.getString("password", "")!!
        set(password) {
            securePrefs.edit().putString("password", password).apply()
        }

    /**
     * A missing key or a stored 0 reads back as null; for example, setting a Date with time 1500
     * stores 1500 and reads back as a new Date with time 1500. Assigning null writes nothing, so
     * the previous value stays in place.
     */
    var vehiclesLastUpdate: Date?
        get() {
            val date = Date()
            date.time = defaultPrefs.getLong("vehicles_last_update", 0)
            return if (date.time != 0L) {
                date
            } else null
        }
        set(value) {
            if (value != null) {
                defaultPrefs.edit().putLong("vehicles_last_update", value.time).apply()
            }
        }

    /**
     * Uses the same encoding as vehiclesLastUpdate, under its own key.
     */
    var templateLastUpdate: Date?
        get() {
            val date = Date()
            date.time = defaultPrefs.getLong("template_last_update", 0)
            return if (date.time != 0L) {
                date
            } else null
        }
        set(value) {
            if (value != null) {
                defaultPrefs.edit().putLong("template_last_update", value.time).apply()
            }
        }

    /**
     * Uses the same encoding as the other dates, so a null read means no acceptance has been
     * stored.
     */
    var disclaimerAcceptanceDate: Date?
        get() {
            val date = Date()
            date.time = defaultPrefs.getLong("disclaimer_acceptance_date", 0)
            return if (date.time != 0L) {
                date
            } else null
        }
        set(value) {
            if (value != null) {
                defaultPrefs.edit().putLong("disclaimer_acceptance_date", value.time).apply()
            }
        }

    /**
     * All three flags read false until they are first written.
     */
    var isAutomaticLogin: Boolean
        get() = defaultPrefs.getBoolean("automatic_login", false)
        set(value) {
            defaultPrefs.edit().putBoolean("automatic_login", value).apply()
        }

    var isSeenIntro: Boolean
        get() = defaultPrefs.getBoolean("seen_intro", false)
        set(value) {
            defaultPrefs.edit().putBoolean("seen_intro", value).apply()
        }

    var isAcceptedDisclaimer: Boolean
        get() = defaultPrefs.getBoolean("accepted_disclaimer", false)
        set(value) {
            defaultPrefs.edit().putBoolean("accepted_disclaimer", value).apply()
        }

    fun markInspectionUploaded(inspectionId: UUID) {
        // The stored set is copied before adding, because SharedPreferences does not allow changes
        // to the set instance returned by getStringSet. Adding an ID that is already present
        // leaves the set unchanged.
        val uploadedIds = HashSet(defaultPrefs.getStringSet("uploaded_inspections", HashSet()))
        uploadedIds.add(inspectionId.toString())
        val edit = defaultPrefs.edit()
        edit.putStringSet("uploaded_inspections", uploadedIds)
        edit.apply()
    }

    fun isInspectionUploaded(inspectionId: UUID): Boolean {
        // Returns false when nothing has been recorded, and the elvis operator also covers a null
        // result from getStringSet.
        return defaultPrefs.getStringSet("uploaded_inspections", HashSet())?.contains(inspectionId.toString())
                ?: false
    }

    companion object
}
