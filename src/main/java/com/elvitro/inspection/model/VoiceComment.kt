/*
 * Data holder for one voice comment, kept as a file string.
 */
package com.elvitro.inspection.model

data class VoiceComment(var file: String)
