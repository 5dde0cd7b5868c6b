package com.elvitro.inspection.model

data class Language(
        /** combined key of language and optional country */
        private val key: String,
        /** display name of the language */
        var name: String) {
    val language: String
        get() = key.split("-").get(0)

    val country: String?
        get() {
            val split = key.split("-")
            return if (split.size > 1) split[1] else null
        }
}
