/*
 * Pairs the requirement levels for image and comment; either may be null.
 */
package com.elvitro.inspection.model

data class Requirements(val image: Requirement?, val comment: Requirement?)
