package io.parking.core.data.api

import io.parking.core.data.auth.BlockingTokenRefresher
import io.parking.core.data.auth.TokenClient
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Interceptor to check the state of the authorization; if a request is rejected as unauthorized, it attempts to
 * refresh the tokens and retries the request. If no access token exists, this interceptor simply passes the
 * response on.
 */
class CheckAuthorizationInterceptor(
    private val tokenClient: TokenClient,
    private val authEvents: AuthorizationEventProvider,
    private val tokenRefresher: BlockingTokenRefresher
) : Interceptor {

    private val TAG = javaClass.name

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read before the request runs, so the checks below use the state at send time, not events
        // pushed while it was in flight.
        val authEvent = authEvents.latestEvent()

        // Chain the first request to grab the response
        val response: Response = chain.proceed(chain.request())

        // If we're starting a new authorization or no access token ever existed, don't attempt a refresh
        if (authEvent == AuthorizationEventProvider.Event.AUTHORIZATION_PENDING) {
            return response
        }

        // A load error counts as having no token, and the original response is returned without a
        // refresh.
        val accessToken = try { tokenClient.load("access_token").blockingGet() } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        accessToken ?: return response

        // Any of 401, 402 or 403 is treated as an auth failure that warrants one refresh and
        // retry.
        if (response.code() in 401..403) {
            // If the request failed even though a refresh just succeeded, clear the tokens and report unauthorized
            if (authEvent == AuthorizationEventProvider.Event.REFRESH_SUCCESSFUL) {
                tokenClient.clear().blockingAwait()
                authEvents.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
                return response
            }

            // Any exception from the refresh or the retry clears the tokens, reports UNAUTHORIZED
            // and falls through to return the original response (closed once the retry was sent).
            try {
                // Refresh the tokens, then retry the request with the new id token.
                tokenRefresher.refresh(
                    response.request().header(AUTHORIZATION),
                    response.request().url().toString()
                )
                Timber.d("$TAG Re-attempting request")
                val idToken = tokenClient.load("id_token").blockingGet()
                // The old header is removed first so the retry carries only the fresh id token.
                val req = chain.request().newBuilder()
                    .removeHeader(AUTHORIZATION)
                    .addHeader(AUTHORIZATION, "Bearer ${idToken.value}")
                    .build()
                // The refused response is released before the retry, so its connection can carry it.
                response.close()
                val retryResponse = chain.proceed(req)

                // Still rejected with a fresh token: tokens are cleared and UNAUTHORIZED pushed,
                // but the retry's response is still returned.
                if (retryResponse.code() in 401..403) {
                    tokenClient.clear().blockingAwait()
                    authEvents.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
                }
                return retryResponse
            } catch (e: Exception) {
                Timber.e(e, "$TAG Error refreshing tokens")
                tokenClient.clear().blockingAwait()
                authEvents.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
            }
        }

        return response
    }

    companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
