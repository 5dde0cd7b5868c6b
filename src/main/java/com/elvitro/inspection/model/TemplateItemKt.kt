/*
 * Supplies the fallback requirements that TemplateItem.requirements uses when an item has no
 * requirement map or no entry for the asked result.
 */
@file:JvmName("TemplateItemKt")

package com.elvitro.inspection.model

import com.elvitro.inspection.model.Requirement.OPTIONAL
import com.elvitro.inspection.model.Requirement.REQUIRED
import com.elvitro.inspection.model.Result.N_A
import com.elvitro.inspection.model.Result.NOT_OK
import com.elvitro.inspection.model.Result.OK

//
// Constants
//
val DEFAULT_REQUIREMENTS: Requirements = Requirements(OPTIONAL, OPTIONAL)
/**
 * Only N_A differs, with REQUIRED as second argument, so requirements(N_A) on an item whose map is
 * null returns Requirements(OPTIONAL, REQUIRED).
 */
val DEFAULT_REQUIREMENTS_MAP = mapOf(
        OK to DEFAULT_REQUIREMENTS,
        NOT_OK to DEFAULT_REQUIREMENTS,
        N_A to Requirements(OPTIONAL, REQUIRED)
)
