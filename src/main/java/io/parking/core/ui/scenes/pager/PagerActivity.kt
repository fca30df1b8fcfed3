/*
 * Hosts a swipeable pager that shows either two pages (session, account) or three (find parking,
 * session, account), depending on the latest session data from PagerViewModel. Each successful
 * session-data emission rebuilds the adapter through setupPager. Page selection, back navigation
 * and navigateToPage all map positions using the same three-part condition: the view model's
 * session check, the stored hasSession flag, or isFindParking. The activity also starts
 * ActiveSessionNotificationService on create, stops it on destroy, and stops it when the
 * session-active live data reports false.
 */
package io.parking.core.ui.scenes.pager

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.passportparking.mobile.parkvictoria.R
import com.passportparking.mobile.parkvictoria.R.id.viewpager
import com.mapbox.mapboxsdk.Mapbox
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.session.ActiveSessionNotificationService
import io.parking.core.ui.base.BaseActivity
import io.parking.core.ui.navigation.MainNavigationEventHandler
import io.parking.core.ui.screens.account.page.AccountPage
import io.parking.core.ui.screens.findparking.page.FindParkingPage
import io.parking.core.ui.screens.session.page.SessionPage
import io.parking.core.ui.widgets.notification.NotificationConfig
import io.parking.core.ui.widgets.notification.NotificationQueue
import io.parking.core.ui.widgets.pager.PageChangeListenerBase

class PagerActivity : BaseActivity() {
    override val navigationTag: String = "core_navigation"

    /**
     * Page instances are created once and handed to every rebuilt adapter, so each rebuild reuses
     * the same page objects.
     */
    private val sessionPage = SessionPage()
    private val accountPage = AccountPage()
    private val findParkingPage = FindParkingPage()
    /**
     * A single listener instance lets setupPager remove it before re-adding it, so repeated
     * rebuilds never stack duplicate listeners.
     */
    private val pageListener = PageChangeListener()
    private lateinit var notificationQueue: NotificationQueue
    private lateinit var adapter: PagerAdapter
    lateinit var viewModel: PagerViewModel
    lateinit var mainNavigationEventHandler: MainNavigationEventHandler
    /**
     * Set on each successful load from whether the session label is non-empty; it feeds both the
     * layout choice and the position mapping.
     */
    var hasSession: Boolean = false
    /** Whether find parking is on, which lays out the three pages even without a session. */
    private var isFindParking: Boolean = false

    // Stops session notifications when the session ends

    private val sessionObserver = Observer<Boolean> { isSessionActive ->
        isSessionActive?.let {
            // Only an explicit false triggers this; a null emission does nothing.
            if (!isSessionActive) {
                stopService(Intent(this@PagerActivity, ActiveSessionNotificationService::class.java))
                mainNavigationEventHandler.onSessionEnded(this)
            }
        }
    }

    private inner class PageChangeListener : PageChangeListenerBase() {
        override fun onPageSelected(position: Int) {
            // Stays empty when no branch below matches, for example position 0 in the three-page
            // layout.
            var panel = ""

            // The lambda's hasSession shadows the activity field, so both values are tested
            // explicitly.
            viewModel.onSessionChecked { hasSession ->
                if (hasSession || this@PagerActivity.hasSession || isFindParking) {
                    when (position) {
                        0 -> {
                            // In the three-page layout position 0 is find parking, so a missing
                            // fine-location permission queues a notice whose action opens this
                            // app's system settings page.
                            if (ContextCompat.checkSelfPermission(this@PagerActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                val packageName: String? = packageName
                                val gpsNotice = resources?.getString(R.string.gps_message)
                                if (packageName != null && gpsNotice != null) {
                                    val config = NotificationConfig.of(gpsNotice)
                                    config.onAction {
                                        val intent = Intent()
                                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        val uri = Uri.fromParts("package", packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                        showNotification()
                                    }
                                    showNotifications(config)
                                }
                            }
                        }
                        // These are the same tracking names as the two-page branch below, shifted
                        // up by one position because find parking occupies index 0.
                        1 -> panel = if (!isSwipe()) "account_exit_tap" else "account_exit_swipe"
                        2 -> panel = if (!isSwipe()) "account_myaccount" else "account_swipe"
                    }
                } else {
                    when (position) {
                        0 -> panel = if (!isSwipe()) "account_exit_tap" else "account_exit_swipe"
                        1 -> panel = if (!isSwipe()) "account_myaccount" else "account_swipe"
                    }
                }
                trackEvent(panel, Bundle())
            }
        }
    }

    /**
     * Adds the message, which may be null, to the queue without calling showNext, unlike
     * showNotifications.
     */
    fun showNotification(message: String? = null) {
        notificationQueue.add(message)
    }

    /**
     * Every config is queued first, then the queue is asked to display the next entry.
     */
    fun showNotifications(vararg notifications: NotificationConfig) {
        notificationQueue.enqueue(*notifications)
        notificationQueue.showNext()
    }

    fun navigateToPage(page: Page) {
        viewModel.onSessionChecked { hasSession ->
            // The find-parking page is only present in the first layout, shifting the other pages by one
            if (hasSession || this@PagerActivity.hasSession || isFindParking) {
                // Example: ACCOUNT maps to index 2 here, but to index 1 in the two-page branch;
                // FIND_PARKING and ACTIVE_SESSION both fall back to index 0 there.
                when (page) {
                    Page.FIND_PARKING -> findViewById<CustomViewPager>(viewpager)?.currentItem = 0
                    Page.ACTIVE_SESSION -> findViewById<CustomViewPager>(viewpager)?.currentItem = 1
                    Page.ACCOUNT -> findViewById<CustomViewPager>(viewpager)?.currentItem = 2
                }
            } else {
                when (page) {
                    Page.FIND_PARKING -> findViewById<CustomViewPager>(viewpager)?.currentItem = 0
                    Page.ACTIVE_SESSION -> findViewById<CustomViewPager>(viewpager)?.currentItem = 0
                    Page.ACCOUNT -> findViewById<CustomViewPager>(viewpager)?.currentItem = 1
                }
            }
        }
    }

    private fun loadMapboxKey() {
        // Reads the key from the manifest meta-data and initialises the Mapbox singleton with the
        // application context.
        val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        info.metaData.getString("mapbox.API_KEY").let { key ->
            Mapbox.getInstance(applicationContext, key)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_pager)
        // Runs before the observer below can build the pager.
        loadMapboxKey()
        notificationQueue = NotificationQueue(this)

        // Only SUCCESS rebuilds the pager; any other status leaves the current pages untouched.
        viewModel.sessionData().observe(this, Observer { resource ->
            when (resource.status) {
                Status.SUCCESS -> {

                    isFindParking = resource.data?.isFindParkingEnabled ?: false
                    val sessionLabel = resource.data?.sessionLabel
                    // A null label and an empty label both give false.
                    hasSession = !sessionLabel.isNullOrEmpty()
                    // Three pages are used if either flag is set, for example find parking on with
                    // no session label.
                    setupPager(isFindParking || hasSession)
                }
                else -> return@Observer // Do nothing
            }
        })

        // On Android O and later the foreground variant is required, and the service must then
        // promote itself to the foreground shortly after starting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(Intent(this, ActiveSessionNotificationService::class.java))
        } else {
            startForegroundService(Intent(this, ActiveSessionNotificationService::class.java))
        }

    }

    enum class Page {
        FIND_PARKING,
        ACTIVE_SESSION,
        ACCOUNT
    }

    private fun setupPager(hasFindParking: Boolean) {
        // List order fixes the indices used by navigateToPage, onPageSelected and onBackPressed.
        val pages = if (!hasFindParking) listOf(sessionPage, accountPage) else listOf(findParkingPage, sessionPage, accountPage)
        adapter = PagerAdapter(supportFragmentManager, pages)
        findViewById<CustomViewPager>(viewpager).adapter = adapter
        findViewById<CustomViewPager>(viewpager).setFindParkingEnabled(hasFindParking)
        // After every rebuild, the pager opens on the session page: index 1 with three pages,
        // index 0 with two.
        navigateToPage(Page.ACTIVE_SESSION)
        // Removing before adding keeps exactly one registration across repeated setupPager calls.
        findViewById<CustomViewPager>(viewpager)?.removeOnPageChangeListener(pageListener)
        findViewById<CustomViewPager>(viewpager)?.addOnPageChangeListener(pageListener)
    }

    override fun onBackPressed() {

        viewModel.onSessionChecked { hasSession ->
            if (hasSession || this@PagerActivity.hasSession || isFindParking) {
                // With three pages, back from find parking (0) or account (2) returns to the
                // session page at 1; only from 1 does the activity handle back normally.
                when (findViewById<CustomViewPager>(viewpager)?.currentItem) {
                    2 -> navigateToPage(Page.ACTIVE_SESSION)
                    0 -> navigateToPage(Page.ACTIVE_SESSION)
                    else -> super.onBackPressed()
                }
            } else {
                when (findViewById<CustomViewPager>(viewpager)?.currentItem) {
                    // With two pages, back from account (1) goes to session at 0, and back from 0
                    // leaves.
                    1 -> navigateToPage(Page.ACTIVE_SESSION)
                    else -> super.onBackPressed()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is attached again on each resume, so a session ending while the activity is
        // in front stops the service and notifies the navigation handler.
        viewModel.hasSessionLiveData().reObserve(this, sessionObserver)
    }

    override fun onDestroy() {
        // The adapter is detached only on a real finish, not on a configuration change such as
        // rotation.
        if (!isChangingConfigurations) {
            findViewById<CustomViewPager>(viewpager).adapter = null
        }
        // The service is stopped on every destroy, including configuration changes; the next
        // onCreate starts it again.
        stopService(Intent(this, ActiveSessionNotificationService::class.java))
        super.onDestroy()
    }

}
