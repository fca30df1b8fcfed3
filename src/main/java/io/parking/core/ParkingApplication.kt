/*
 * Builds the app's shared objects on first use and wires them together: one Gson, executors,
 * schedulers, the Room database, two token stores and several Retrofit clients that differ only in
 * the interceptors they add. Every property is lazy, so objects are built in the order they are
 * first read; reading zoneRepository, for example, also builds api, checkAuthorization,
 * tokenClient and the token stores. The token stores and the event provider are single instances
 * shared by the clients, the interceptors and AuthClient. inject hands the navigation handler, and
 * for the pager a view model, to the two activity types it knows.
 */
package io.parking.core

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.data.AppExecutors
import io.parking.core.data.SchedulerPool
import io.parking.core.data.api.AddAuthCodesHeaderInterceptor
import io.parking.core.data.api.AddAuthorizationHeaderInterceptor
import io.parking.core.data.api.AddErrorLoggingInterceptor
import io.parking.core.data.api.AddPCITokenAuthHeaderInterceptor
import io.parking.core.data.api.CheckAuthorizationInterceptor
import io.parking.core.data.api.GlobalHeaderInterceptor
import io.parking.core.data.api.LiveDataCallAdapterFactory
import io.parking.core.data.api.OffsetDateTimeTypeAdapter
import io.parking.core.data.api.RxAuthorizationEventProvider
import io.parking.core.data.auth.AuthClient
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.BlockingTokenRefresher
import io.parking.core.data.auth.PCITokenRepository
import io.parking.core.data.auth.TokenClient
import io.parking.core.data.auth.TokenRepository
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.payments.PCIPaymentRepository
import io.parking.core.data.payments.PaymentTokenService
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.data.zone.ZoneRepository
import io.parking.core.data.zone.ZoneService
import io.parking.core.ui.activities.controller.ControllerActivity
import io.parking.core.ui.base.BaseActivity
import io.parking.core.ui.navigation.MainNavigationEventHandler
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.scenes.pager.PagerViewModel
import io.parking.core.utils.ParkingContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.threeten.bp.OffsetDateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Builds the app's objects once, when first used, and hands them to its activities.
 */
class ParkingApplication : Application() {

    /** The server's address: the setting, or the system property `parking.api.url` where a run sets one. */
    private val baseUrl: String by lazy { System.getProperty("parking.api.url") ?: getString(R.string.api_base_url) }

    /**
     * One Gson with the OffsetDateTime adapter. The converter of every Retrofit built here uses
     * it, and so does UserRepository.
     */
    val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeTypeAdapter()).create()
    }

    val appExecutors by lazy { AppExecutors() }
    val schedulerPool by lazy { SchedulerPool() }
    /**
     * A single database instance, named parking.db, shared by the zone DAO, AuthClient and the
     * pager view model.
     */
    val db: ParkingDb by lazy { Room.databaseBuilder(this, ParkingDb::class.java, "parking.db").build() }
    /**
     * One provider shared by the authorization check, its refresher and AuthClient, so an event
     * pushed by one reaches the subscribers of the others.
     */
    val authEvents by lazy { RxAuthorizationEventProvider() }
    val tokenRepository by lazy { TokenRepository(this) }
    val pciTokenRepository by lazy { PCITokenRepository(this) }

    /**
     * Its Retrofit carries only the common interceptors, with no token header and no authorization
     * check.
     */
    val tokenClient by lazy {
        TokenClient(retrofit().create(TokenClient.TokenService::class.java), tokenRepository, pciTokenRepository)
    }

    /**
     * A single interceptor for all api calls. Its refresher's refresh is synchronized, so refused
     * calls that arrive together refresh one at a time.
     */
    private val checkAuthorization by lazy {
        CheckAuthorizationInterceptor(tokenClient, authEvents, BlockingTokenRefresher(tokenClient, authEvents))
    }

    /** The server's API for a signed-in user: requests carry the id token. */
    private val api by lazy { retrofit(AddAuthorizationHeaderInterceptor(tokenRepository), checkAuthorization) }

    val zoneRepository by lazy { ZoneRepository(appExecutors, db.zoneDao(), api.create(ZoneService::class.java)) }

    /**
     * Payment token calls carry the PCI token header instead of the id token. A new ParkingContext
     * is made here.
     */
    val pciPaymentRepository by lazy {
        PCIPaymentRepository(ParkingContext(), retrofit(AddPCITokenAuthHeaderInterceptor(pciTokenRepository)).create(PaymentTokenService::class.java))
    }

    /**
     * Sign-in calls carry the auth-codes header, while the UserRepository inside uses api, which
     * carries the id token.
     */
    val authClient by lazy {
        AuthClient(
            schedulerPool,
            retrofit(AddAuthCodesHeaderInterceptor(tokenRepository)).create(AuthService::class.java),
            tokenClient,
            db,
            appExecutors,
            authEvents,
            UserRepository(api.create(UserService::class.java), this, gson),
            UserSettingsProvider(this),
            TermsAndConditionsRepository(this)
        )
    }

    val mainNavigationEventHandler by lazy { MainNavigationEventHandler() }

    /**
     * Returns a PagerViewModel whatever class is asked for, so the cast holds only when
     * PagerViewModel is requested. find_parking_enabled is read each time a view model is created.
     */
    private val viewModelFactory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(
            PagerViewModel(db.sessionDao(), resources.getBoolean(R.bool.find_parking_enabled), schedulerPool)
        )!!
    }

    override fun onCreate() {
        super.onCreate()
        // Planting only when no tree exists keeps out a second DebugTree, which would log every
        // message twice.
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
    }

    fun inject(activity: BaseActivity) {
        when (activity) {
            is ControllerActivity -> activity.mainNavigationEventHandler = mainNavigationEventHandler
            is PagerActivity -> {
                activity.mainNavigationEventHandler = mainNavigationEventHandler
                // A ViewModelProvider scoped to the activity reuses a stored view model, so the
                // factory runs only when none exists yet.
                activity.viewModel = ViewModelProvider(activity, viewModelFactory).get(PagerViewModel::class.java)
            }
        }
    }

    /** A Retrofit on the server's address whose calls run through [interceptors], between the common ones. */
    private fun retrofit(vararg interceptors: Interceptor): Retrofit {
        // Interceptors run in the order they are added: the global header first, then the caller's
        // in argument order, then error logging. Error logging therefore sees the fully built
        // request, and it sees the raw response first.
        val client = OkHttpClient.Builder()
            .addInterceptor(GlobalHeaderInterceptor())
            .apply { interceptors.forEach { addInterceptor(it) } }
            .addInterceptor(AddErrorLoggingInterceptor())
            .build()
        // Retrofit tries the call adapter factories in order, so a service method may return
        // LiveData, an RxJava type or a coroutine Deferred.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
}
