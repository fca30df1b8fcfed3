/*
 * Each navigate call builds one controller from the arguments it needs and makes it the root of
 * the given Conductor router through setRoot. The router's back stack therefore holds only that
 * screen afterwards. onSessionEnded instead moves the pager activity to its session page. The
 * handler keeps no state, so one instance can serve any router.
 */
package io.parking.core.ui.navigation

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.controllers.TitleController
import io.parking.core.ui.controllers.session.ConfirmPaymentController
import io.parking.core.ui.controllers.session.CreateSessionController
import io.parking.core.ui.controllers.session.SessionDetailController
import io.parking.core.ui.scenes.pager.PagerActivity

/**
 * Opens the app's screens, each as the root of the router it is given.
 */
class MainNavigationEventHandler {

    /**
     * deepLinkedZoneId may be null, in which case the controller stores zone id 0.
     */
    fun navigateToCreateSession(routerToHostOn: Router, deepLinkedZoneId: Long?, isNewSession: Boolean) {
        setRoot(routerToHostOn, CreateSessionController(deepLinkedZoneId))
    }

    /** With a [sessionId], the payment adds time to that session. */
    fun navigateToConfirmPayment(
        routerToHostOn: Router,
        quoteId: Long,
        isNewSession: Boolean = false,
        sessionId: Long? = null,
        zonePrettyRate: String,
        parkingLotNameText: String,
        zoneNumber: String,
        hasSmsEnabledForThisTransaction: Boolean = false,
        isParkingLoyaltyEnabled: Boolean
    ) {
        // parkingLotNameText fills the controller's space-or-plate slot. A non-null sessionId
        // switches the screen to its add-time title.
        setRoot(routerToHostOn, ConfirmPaymentController(sessionId, zoneNumber, zonePrettyRate, parkingLotNameText))
    }

    fun navigateToSessionDetail(routerToHostOn: Router, sessionId: Long) {
        setRoot(routerToHostOn, SessionDetailController(sessionId))
    }

    /**
     * This and the title-only screens below each get a TitleController with their own string
     * resource.
     */
    fun navigateToAccount(routerToHostOn: Router) = setRoot(routerToHostOn, TitleController(R.string.account_title))

    fun navigateToPayment(routerToHostOn: Router, accountRegistrationResponse: Any?) =
        setRoot(routerToHostOn, TitleController(R.string.payment_title))

    fun navigateToVehicles(routerToHostOn: Router) = setRoot(routerToHostOn, TitleController(R.string.vehicles_title))

    fun navigateToSupport(routerToHostOn: Router) = setRoot(routerToHostOn, TitleController(R.string.support_title))

    fun navigateToResources(routerToHostOn: Router) = setRoot(routerToHostOn, TitleController(R.string.resources_title))

    fun navigateToParkingHistory(routerToHostOn: Router) =
        setRoot(routerToHostOn, TitleController(R.string.parking_history_title))

    /** Brings the pager back to its session page. */
    fun onSessionEnded(activity: PagerActivity) {
        // Changes the pager page directly, without going through any router.
        activity.navigateToPage(PagerActivity.Page.ACTIVE_SESSION)
    }

    private fun setRoot(router: Router, controller: Controller) {
        // setRoot replaces the router's whole back stack with this single transaction.
        router.setRoot(RouterTransaction.with(controller))
    }
}
