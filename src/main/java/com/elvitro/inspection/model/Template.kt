/*
 * Describes an inspection template: its scope, items and flags for location tracking, signatures,
 * voice comments and incomplete inspections.
 */
package com.elvitro.inspection.model

import com.elvitro.inspection.BaseApplication

data class Template(
        var id: Long = 0,
        val scope: Scope? = null,
        var name: String? = null,
        var description: String? = null,
        var items: List<TemplateItem>? = null,
        var trackLocation: Boolean = false,
        val signatureRequired: Boolean? = false,
        val allowVoiceComments: Boolean? = true,
        val signaturePhrase: String? = null,
        var allowIncompleteInspections: Boolean = true) {

    enum class Scope {
        GENERAL,
        TRUCK,
        TRAILER,
        BUS
    }


    /**
     * Each construction, copies included, requests injection from the application component.
     */
    init {
        BaseApplication.getComponent().inject(this);
    }
}
