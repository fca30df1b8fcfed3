/*
 * Wraps sign-in, account creation, PIN reset, code requests and logout behind RxJava and LiveData
 * calls. authenticate and createUser map server errors to app exceptions, then trade the returned
 * userId and password for tokens through tokenClient, save the user through userRepository and
 * push AUTHORIZATION_COMPLETE. resetPin runs authenticate after a successful reset, so the new PIN
 * also signs the user in. requestInitialToken pushes AUTHORIZATION_PENDING and fetches an initial
 * token before it sends the code request, while logout clears tokens and the database before it
 * pushes UNAUTHORIZED. authenticate, createUser and resetPin do their work on the io scheduler and
 * deliver on the main thread; logout runs on io and returns nothing to the caller.
 */
package io.parking.core.data.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Transformations
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.api.AuthorizationEventProvider
import io.parking.core.data.api.BasicErrorParser
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.ui.helpshift.HelpshiftHelper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.HttpException

/**
 * A Single facade to executing Authentication & Auth related tasks.
 */
class AuthClient(
        private val appSchedulerPool: SchedulerPool,
        internal val authService: AuthService,
        internal val tokenClient: TokenClient,
        private val parkingDb: ParkingDb,
        private val appExecutors: AppExecutors,
        internal val authEventProvider: AuthorizationEventProvider,
        internal val userRepository: UserRepository,
        internal val userSettingsProvider: UserSettingsProvider,
        internal val termsAndConditionsRepository: TermsAndConditionsRepository
) {

    /**
     * Holds the helper object itself, so helpshiftLogin and helpshiftLogout reach the same shared
     * instance.
     */
    private val helpshiftHelper = HelpshiftHelper

    /**
     * Being a companion object, its validate can be called on the class without building an
     * AuthClient with all its dependencies.
     */
    companion object LocalCredentialValidator {

        /**
         * Validates user input.
         *
         * @param input the user-input to be validated.
         * @param confirmation optional confirmation input if input should match.
         * @param length the required length of the input.
         * @throws MismatchedInputException if input doesn't match the confirmation.
         * @throws InvalidInputException if input doesn't have the required length.
         */
        @Throws(InvalidInputException::class, MismatchedInputException::class)
        fun validate(input: String, confirmation: String? = null, length: Int) {
            // The confirmation is checked before the length, so validate("1234", "1235", 4) throws
            // MismatchedInputException, and validate("123", null, 4) throws InvalidInputException
            // with length 4.
            if (confirmation != null && input != confirmation) {
                throw MismatchedInputException()
            } else if (input.length != length) {
                throw InvalidInputException(length = length)
            }
        }
    }

    /**
     * EMAIL puts value in the email field, and every other method, PHONE or VOICE, puts it in the
     * phone field.
     */
    fun authenticate(type: AuthService.Method, value: String, pin: String, tempPassword: String?): Completable {
        val body = when (type) {
            AuthService.Method.EMAIL -> AuthService.VerifyPinBody(email = value, temporaryLoginCode = tempPassword, pin = pin)
            else -> AuthService.VerifyPinBody(phone = value, temporaryLoginCode = tempPassword, pin = pin)
        }

        // The error branches are tried in order, and the first one that matches decides the
        // exception. A non-empty value with a non-empty tempPassword and an empty pin always gives
        // "pinNotAvailable", whatever the server returned.
        return authService.verify(body)
                .onErrorResumeNext { e ->
                    if (value.isNotEmpty() && tempPassword != "" && pin.isEmpty()) {
                        Single.error(Exception("pinNotAvailable"))
                    } else if (e.message == "Invalid PIN") {
                        Single.error(Exception("Invalid PIN"))
                    } else if (e is HttpException && e.response().errorBody() != null) {
                        // A 422 with an error body becomes a fixed account-information message;
                        // any other status with a body is parsed into WrongCredentialException,
                        // and an unreadable body is parsed as an empty string.
                        if (e.response().code() == 422) {
                            Single.error(Exception("Failed to retrieve account information for parker"))
                        } else {
                            Single.error(WrongCredentialException(
                                    BasicErrorParser().getError(e.response().errorBody()?.string() ?: "")))
                        }
                    } else {
                        Single.error(UnknownErrorException())
                    }
                }
                .flatMapCompletable { response ->
                    tokenClient.requestTokens(userName = response.userId, password = response.password)
                            .andThen(
                                    userRepository.save { helpshiftLogin(it) }
                            )
                            .doOnComplete {
                                // The event is pushed only after the tokens are stored and the
                                // user save completes, so listeners see the user already saved.
                                authEventProvider.push(AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE)
                            }
                }
                .subscribeOn(appSchedulerPool.io)
                .observeOn(appSchedulerPool.mainThread)
    }

    /**
     * The ConfirmResource gets this client so that it can use the service and the token handling;
     * the caller observes loading, success and error through the returned LiveData.
     */
    fun confirm(type: AuthService.Method, value: String, code: String): LiveData<Resource<AuthService.ConfirmationResponse>> {
        return ConfirmResource(this, type, value, code, appExecutors).asLiveData()
    }

    fun createUser(type: AuthService.Method, value: String, pin: String, tempPassword: String?): Completable {
        val body = when (type) {
            AuthService.Method.EMAIL -> UserService.CreateUserBody(email = value, temporaryLoginCode = tempPassword, pin = pin)
            else -> UserService.CreateUserBody(phone = value, temporaryLoginCode = tempPassword, pin = pin)
        }

        // Every failure that is not an HttpException with an error body becomes
        // UnknownErrorException, so callers see only two kinds of error.
        return authService.createUser(body)
                .onErrorResumeNext { e ->
                    when (e) {
                        is HttpException -> {
                            if (e.response().errorBody() != null) {
                                Single.error(WrongCredentialException(
                                        BasicErrorParser().getError(e.response().errorBody()?.string() ?: "")))
                            } else {
                                Single.error(UnknownErrorException())
                            }
                        }
                        is Exception -> Single.error(UnknownErrorException())
                        else -> Single.error(UnknownErrorException())
                    }
                }
                .flatMapCompletable {
                    tokenClient.requestTokens(userName = it.userId, password = it.password)
                            .andThen(
                                    userRepository.save {
                                        // This runs in the save callback, once the user record is
                                        // available; after the sign-in, a user with an id is
                                        // marked as having accepted the updated terms.
                                        helpshiftLogin(it)
                                        it.id?.let {
                                            userSettingsProvider.setTermsUpdated(it, true)
                                        }
                                        // A new account is taken to have accepted the current
                                        // documents, so all of them are flagged as updated.
                                        termsAndConditionsRepository.updateAllDocuments(true)
                                    }
                            )
                            .doOnComplete {
                                authEventProvider.push(AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE)
                            }
                }
                .subscribeOn(appSchedulerPool.io)
                .observeOn(appSchedulerPool.mainThread)
    }

    /**
     * One emission from load gives true, and any error from it gives false, so the Flowable emits
     * once and then ends.
     */
    fun isLoggedIn(): Flowable<Boolean> {
        return tokenClient.load("id_token")
                .toFlowable()
                .map { true }
                .onErrorReturn { false }
    }

    /**
     * The work is fire-and-forget on the io scheduler. blockingAwait makes the tokens clear before
     * the tables are wiped and UNAUTHORIZED is pushed.
     */
    fun logout() {
        Completable.fromAction {
            tokenClient.clear().blockingAwait()
            parkingDb.clearAllTables()
            authEventProvider.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
            helpshiftLogout()
        }
                .subscribeOn(appSchedulerPool.io)
                .subscribe()
    }

    /**
     * This mirrors confirm: the resource receives this client and exposes progress as LiveData of
     * Resource.
     */
    fun requestCode(type: AuthService.Method, value: String): LiveData<Resource<Void>> {
        return RequestCodeResource(this, type, value, appExecutors).asLiveData()
    }

    fun requestInitialToken(type: AuthService.Method, value: String) =
            object : NetworkUnboundResource<Void>(appExecutors) {
                override fun createCall(): LiveData<ApiResponse<Void>> {
                    // Pending is pushed each time the resource creates its call, before the
                    // initial token is requested.
                    authEventProvider.push(AuthorizationEventProvider.Event.AUTHORIZATION_PENDING)
                    return try {
                        // switchMap sends the code request only after requestInitial emits, so the
                        // request goes out after an initial token is held.
                        Transformations.switchMap(LiveDataReactiveStreams.fromPublisher(
                                tokenClient.requestInitial().subscribeOn(appSchedulerPool.io)
                        )) {
                            // The when covers all three methods; VOICE sends the phone number with
                            // voice set to true.
                            val body = when (type) {
                                AuthService.Method.EMAIL -> AuthService.RequestBody(email = value)
                                AuthService.Method.PHONE -> AuthService.RequestBody(phone = value)
                                AuthService.Method.VOICE -> AuthService.RequestBody(phone = value, voice = true)
                            }
                            authService.request(body)
                        }
                    } catch (e: Exception) {
                        // If building the chain throws, the resource gets an absent LiveData in
                        // place of a response.
                        AbsentLiveData.create()
                    }
                }
            }.asLiveData()

    fun resetPin(type: AuthService.Method, value: String, pin: String, tempPassword: String?): Completable {
        // A null tempPassword is sent as an empty string, since this body field is not nullable
        // here.
        val body = AuthService.ResetPinBody(pin = pin, temporaryLoginCode = tempPassword ?: "")

        return authService.resetPin(body)
                .onErrorResumeNext { e ->
                    when (e) {
                        is HttpException -> {
                            // Only a 409 is reported as CANNOT_RESET, and every other HTTP status
                            // as UNKNOWN; the status and message are carried in the AuthException.
                            val reason: AuthException.Reason = if (e.code() == 409) AuthException.Reason.CANNOT_RESET else AuthException.Reason.UNKNOWN

                            Completable.error(AuthException(status = e.code(), message = e.message(), reason = reason))
                        }

                        is Exception -> Completable.error(Exception())
                        else -> Completable.error(Exception())
                    }
                }
                .andThen(authenticate(type, value, pin, tempPassword))
                .subscribeOn(appSchedulerPool.io)
                .observeOn(appSchedulerPool.mainThread)
    }

    fun helpshiftLogin(user: User) {
        helpshiftHelper.login(user)
    }

    fun helpshiftLogout() {
        helpshiftHelper.logout()
    }
}
