package com.elvitro.inspection.model

import com.elvitro.inspection.BaseApplication

/**
 * Inspection template item
 */
data class TemplateItem constructor(

        var id: String?,
        var name: String?,
        var description: String?,

        var category: String? = null,
        var sortKey: Int = 0,
        var categoryId: Int = 0,
        var localCategoryId: Int = 0,
        var details: String? = null,

        var image: InspectionImage? = null,
        var automationId: String? = null,
        var requirements: MutableMap<Result, Requirements>? = null,
        var allowNotApplicable: Boolean? = true,
        var allowedChildren: MutableList<String>? = null,
        var owner: String? = null,
        var vehicleValidity: VehicleValidity? = null,
        var elementType: PtiElementType? = null,
        var agencyId: Int = 0

) {

    init {
        // Every instance, including copy() results, is passed to the component's inject() during
        // construction, before any method of the new object runs. Keep this block free of logic
        // that expects other init work to have happened first.
        BaseApplication.getComponent().inject(this)
    }

    /**
     * Get the template item result requirement result in case of a defined [result]
     *
     * @param[result] template item check result (failed, passed, na)
     *
     * @return the template item requirements
     */
    fun requirements(result: Result) = (this.requirements ?: DEFAULT_REQUIREMENTS_MAP)[result] ?: DEFAULT_REQUIREMENTS

    /**
     * Check if the template item has a detail description
     *
     * @return has detail description (true/false)
     */
    fun hasDetailText(): Boolean = details != null && details!!.isNotEmpty()

    /**
     * Check if the template item has a detail image
     *
     * @return has detail image (true/false)
     */
    fun hasDetailImage(): Boolean = image != null

    /**
     * Define the validity [VehicleValidity] of a [TemplateItem]
     */
    enum class VehicleValidity {
        /**
         * Values describe which vehicle an item applies to; GENERAL is the third case beside TRUCK
         * and TRAILER.
         */
        TRUCK, TRAILER, GENERAL
    }

    /**
     * Define the element type [PtiElementType] of a [TemplateItem]
     * (simple or super element)
     */
    enum class PtiElementType {
        /**
         * Values distinguish simple elements from super elements; elementType stays null unless
         * set.
         */
        SIMPLE, SUPER
    }
}
