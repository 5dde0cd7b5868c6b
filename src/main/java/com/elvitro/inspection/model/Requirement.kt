/*
 * Three levels marking an input as optional, required or hidden.
 */
package com.elvitro.inspection.model

enum class Requirement {
    OPTIONAL,
    REQUIRED,
    HIDDEN
}
