/*
 * Holds one user session and picks agencies from its list: the first active one, or the first with
 * no confirmation yet.
 */
package com.elvitro.inspection.model

import java.util.Date

data class UserSession (
    var id : String? = null,
    var ttl : Long = 0L,
    var created : Date? = null,
    var userId : Int = 0,
    var agencies: List<Agency>? = null
) {
    /**
     * Null when agencies is null or none is active.
     */
    val activeAgency : Agency? get() {
        agencies?.also { a ->
            a.forEach { if (it.active) return it }
        }
        return null
    }

    fun getAgencyToConfirm() : Agency? {
        agencies?.also { a -> a.forEach { if (it.confirmed == null) return it } }
        return null
    }
}
