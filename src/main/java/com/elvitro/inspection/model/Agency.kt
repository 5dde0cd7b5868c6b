/*
 * Agency record whose default language tag, split at hyphens, yields a language key and an
 * optional country key.
 */
package com.elvitro.inspection.model

data class Agency(
        var id: Long = 0,
        var name: String? = null,
        var confirmed: Boolean? = null,
        var active: Boolean = false,
        var defaultLanguage: String? = null) {

    val languageKey: String? get() = defaultLanguage?.split("-")?.get(0)

    /**
     * "en-GB" gives "GB"; "en" or a null tag gives null.
     */
    fun getCountryKey(): String? = if (compareValues(defaultLanguage?.split("-")?.size, 1) > 0) defaultLanguage?.split("-")?.get(1) else null
}
