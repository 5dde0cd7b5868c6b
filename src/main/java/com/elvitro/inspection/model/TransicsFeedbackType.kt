package com.elvitro.inspection.model

/**
 * Define the possible inspection / log in feedback types
 */
enum class TransicsFeedbackType {

    /** In case of a failed login attempt with the sent user data */
    LOGIN_ERROR,

    /** In case the user is successfully logged on but has canceled the inspection */
    INSPECTION_CANCELED,

    /** In case the user is successfully logged on and an inspection result has been saved locally but not uploaded */
    INSPECTION_FINISHED_LOCALLY,

    /**
     * In case the user is successfully logged on and an inspection result has been saved locally and remote uploaded
     */
    INSPECTION_FINISHED_AND_UPLOADED,

    /**
     * In case the user is successfully logged on but the template configuration is not valid
     */
    TEMPLATE_CONFIGURATION_INVALID,

    /**
     * In case the user is successfully logged on but the vehicle configuration is not valid
     */
    VEHICLE_CONFIGURATION_INVALID
}
