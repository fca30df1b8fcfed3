/*
 * Opens one Conductor screen inside its own activity, chosen by a ControllerInstanceKey passed as
 * the CONTROLLER_KEY extra. onCreate attaches the router with the saved state and sets the entry
 * transition from the key. Only when the router has no root yet does it ask
 * MainNavigationEventHandler to push the matching controller, using ids and strings read from
 * extras or nested bundles. finish reads the same key again to pick the exit animation, so the
 * extra must stay in the intent. Back and the home button pop the router, closing the last screen
 * finishes the activity, and activity results are forwarded to the router.
 */
package io.parking.core.ui.activities.controller

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.activities.controller.ControllerInstanceKey.*
import io.parking.core.ui.base.BaseActivity
import io.parking.core.ui.navigation.MainNavigationEventHandler
import javax.inject.Inject

class ControllerActivity : BaseActivity() {

    override var screenName = "conductorActivity"

    /**
     * Assigned in onCreate; the back, menu and activity-result handlers all touch it, so it must
     * be set before they run.
     */
    lateinit var router: Router

    /**
     * routeToController uses this during onCreate, so it must be injected by then or the lateinit
     * access throws.
     */
    @Inject lateinit var mainNavigationEventHandler: MainNavigationEventHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controller)
        router = Conductor.attachRouter(
            this,
            findViewById<ChangeHandlerFrameLayout>(R.id.controllerRoot),
            savedInstanceState
        )

        // Make sure the activity was started with the target controller in mind.
        val conductorEntryPoint = intent?.extras?.getSerializable("CONTROLLER_KEY") as ControllerInstanceKey?
        if (conductorEntryPoint == null) {
            // With no key there is nothing to show, so the activity closes with a toast and the
            // router gets no root.
            finishWithError()
        } else {
            applyEnterTransition(conductorEntryPoint)

            // A recreated activity's router has restored its screens: route only on a first start.
            if (!router.hasRootController()) routeToController(conductorEntryPoint)
        }

    }

    /**
     * Only the create-session, session-detail and confirm-payment keys replace the open animation,
     * passing 0 for both enter and exit; every other key keeps the system default.
     */
    private fun applyEnterTransition(key: ControllerInstanceKey) {
        when (key) {
            CREATE_SESSION_CONTROLLER,
            SESSION_DETAIL_CONTROLLER,
            CONFIRM_PAYMENT_CONTROLLER -> {
                overridePendingTransition(0, 0)
            }
            else -> {
            }
        }
    }

    /**
     * Closing counterpart of applyEnterTransition: session detail and confirm payment slide out
     * downward, create session closes with no animation, and other keys keep the default. It is
     * called right after super.finish() so the override applies to that exit.
     */
    private fun applyExitTransition(key: ControllerInstanceKey) {
        when (key) {
            SESSION_DETAIL_CONTROLLER,
            CONFIRM_PAYMENT_CONTROLLER -> {
                overridePendingTransition(0, R.anim.activity_slide_out_down)
            }

            CREATE_SESSION_CONTROLLER -> {
                overridePendingTransition(0, 0)
            }
            else -> {
            }
        }
    }

    /**
     * Used when the intent lacks what a screen needs; the activity closes and a short toast is
     * shown.
     */
    private fun finishWithError() {
        this.finish()
        Toast.makeText(this, this.resources.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show()
    }

    /**
     * Create the controller of the specified type based on the ControllerInstanceKey.
     */
    private fun routeToController(key: ControllerInstanceKey) {
        when (key) {
            CREATE_SESSION_CONTROLLER -> {
                // getLong returns 0 when ZONE_ID is absent, so the zone id is 0 whenever extras
                // exist without it, and null only when the intent has no extras.
                mainNavigationEventHandler.navigateToCreateSession(
                    routerToHostOn = router,
                    deepLinkedZoneId = this.intent?.extras?.getLong("ZONE_ID"),
                    isNewSession = true
                )
            }
            CONFIRM_PAYMENT_CONTROLLER -> {
                // Without the nested bundle the method returns without routing, so the router
                // keeps no root and, unlike the session-detail case, no error is shown.
                val quickParkBundle = intent?.extras?.getBundle("QUICK_PARK_BUNDLE_KEY") ?: return
                // Missing strings become empty, and a missing QUOTE_ID or ZONE_SMS_ENABLED reads
                // as 0 or false, since Bundle getters default that way.
                mainNavigationEventHandler.navigateToConfirmPayment(
                    routerToHostOn = router,
                    quoteId = quickParkBundle.getLong("QUOTE_ID"),
                    isNewSession = true,
                    zonePrettyRate = quickParkBundle.getString("ZONE_NAME") ?: "",
                    parkingLotNameText = quickParkBundle.getString("SPACE_OR_LPN") ?: "",
                    zoneNumber = quickParkBundle.getString("ZONE_NUMBER") ?: "",
                    hasSmsEnabledForThisTransaction = quickParkBundle.getBoolean("ZONE_SMS_ENABLED"),
                    isParkingLoyaltyEnabled = true
                )
            }
            ADD_TIME_CONTROLLER -> {
                val addTimeBundle = intent?.extras?.getBundle("ADD_TIME_BUNDLE_KEY") ?: return
                // Adding time reuses the confirm-payment screen with the existing SESSION_ID,
                // leaving isNewSession and the SMS flag to the handler's parameter defaults.
                mainNavigationEventHandler.navigateToConfirmPayment(
                    routerToHostOn = router,
                    quoteId = addTimeBundle.getLong("QUOTE_ID"),
                    sessionId = addTimeBundle.getLong("SESSION_ID"),
                    zonePrettyRate = addTimeBundle.getString("ZONE_NAME") ?: "",
                    parkingLotNameText = addTimeBundle.getString("SPACE_OR_LPN") ?: "",
                    zoneNumber = addTimeBundle.getString("ZONE_NUMBER") ?: "",
                    isParkingLoyaltyEnabled = true
                )
            }
            SESSION_DETAIL_CONTROLLER -> {
                // getLong yields 0 when SESSION_ID is missing, so this error branch runs only when
                // the intent has no extras at all.
                val sessionId = intent?.extras?.getLong("SESSION_ID") ?: run {
                    finishWithError()
                    return
                }
                mainNavigationEventHandler.navigateToSessionDetail(routerToHostOn = router, sessionId = sessionId)
            }

            ACCOUNT_CONTROLLER -> {
                mainNavigationEventHandler.navigateToAccount(router)
            }

            PAYMENT_CONTROLLER -> {
                mainNavigationEventHandler.navigateToPayment(
                    routerToHostOn = router,
                    accountRegistrationResponse = null
                )
            }

            VEHICLES_CONTROLLER -> {
                mainNavigationEventHandler.navigateToVehicles(router)
            }

            SUPPORT_CONTROLLER -> {
                mainNavigationEventHandler.navigateToSupport(router)
            }

            RESOURCES_CONTROLLER -> {
                mainNavigationEventHandler.navigateToResources(router)
            }

            PARKING_HISTORY_CONTROLLER -> {
                mainNavigationEventHandler.navigateToParkingHistory(router)
            }

            else -> {
            }
        }
    }

    /**
     * The key is read again rather than stored. After finishWithError there is no key, so the
     * default animation is used.
     */
    override fun finish() {
        super.finish()
        val conductorEntryPoint = intent?.extras?.getSerializable("CONTROLLER_KEY") as ControllerInstanceKey?
        if (conductorEntryPoint != null) applyExitTransition(conductorEntryPoint)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the up press as handled, so no further menu handling runs for
            // it.
            android.R.id.home -> {
                router.popCurrentController()
                true
            }
            else -> {
                false
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets controllers hosted on this router receive results of activities they
        // started.
        router.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With one controller left, the activity finishes directly, so the exit animation chosen
        // in finish applies.
        if (router.backstackSize == 1) {
            finish()
        } else if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

}
