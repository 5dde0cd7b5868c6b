package com.elvitro.inspection.ui

/**
 * One title/value row of the inspection meta info list.
 */
data class MetaInfoItem(val title: String, val value: String, val extra: Any?)
