/*
 * Compares the backend's reported version with the version string held as an app resource, and
 * reports the first dot-separated part (major, then minor, then patch) that differs. The init
 * block injects the Context from the application component, and getBackendVersionDifference reads
 * that resource through it.
 */
package com.elvitro.inspection.model

import android.content.Context
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import javax.inject.Inject

data class BackendInfo(
        var version: String? = null,
        var languages: List<Language>? = null,
        private val dot: String = "\\."
) {
    @Inject
    lateinit var context: Context

    init {
        // Runs for every constructed instance, including copies, so context is set before any
        // comparison.
        BaseApplication.getComponent().inject(this)
    }


    enum class VersionDifference {
        MINOR,
        MAJOR,
        PATCH,
        SAME,
        UNKNOWN
    }

    /**
     * Returns UNKNOWN for a null version, and also when the strings differ but all three numeric
     * parts match, e.g. "1.02.3" against "1.2.3".
     */
    fun getBackendVersionDifference(): VersionDifference {
        val fittingVersion = context.getString(R.string.fitting_backend_version)
        if (version == null) {
            return VersionDifference.UNKNOWN
        }
        if (fittingVersion == version) {
            return VersionDifference.SAME
        }
        val major = splitVersion(version!!, 0)
        val fittingMajor = splitVersion(fittingVersion, 0)
        if (major != fittingMajor) {
            return VersionDifference.MAJOR
        }
        val minor = splitVersion(version!!, 1)
        val fittingMinor = splitVersion(fittingVersion, 1)
        if (minor != fittingMinor) {
            return VersionDifference.MINOR
        }
        val patch = splitVersion(version!!, 2)
        val fittingPatch = splitVersion(fittingVersion, 2)
        if (patch != fittingPatch) {
            return VersionDifference.PATCH
        }
        return VersionDifference.UNKNOWN
    }

    // Returns the numeric part at the given index of a dot-separated version string
    private fun splitVersion(version: String, index: Int): Int {
        // Trailing empty parts are dropped, so "1.2." yields two parts and index 2 throws; a
        // non-numeric part throws NumberFormatException.
        return version.split(dot.toRegex()).dropLastWhile({ it.isEmpty() })[index].toInt()
    }
}
