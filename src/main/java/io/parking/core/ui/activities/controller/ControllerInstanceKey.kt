package io.parking.core.ui.activities.controller

/**
 * The screens ControllerActivity opens, passed as its "CONTROLLER_KEY" extra.
 */
enum class ControllerInstanceKey {
    CREATE_SESSION_CONTROLLER,
    CONFIRM_PAYMENT_CONTROLLER,
    ADD_TIME_CONTROLLER,
    SESSION_DETAIL_CONTROLLER,
    ACCOUNT_CONTROLLER,
    PAYMENT_CONTROLLER,
    VEHICLES_CONTROLLER,
    SUPPORT_CONTROLLER,
    RESOURCES_CONTROLLER,
    PARKING_HISTORY_CONTROLLER
}
