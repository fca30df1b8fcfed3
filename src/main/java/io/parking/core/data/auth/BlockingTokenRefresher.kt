package io.parking.core.data.auth

import io.parking.core.data.api.AuthorizationEventProvider
import timber.log.Timber

/**
 * Refreshes the tokens on the calling thread, one request at a time. A request whose token was
 * already replaced since it was sent needs no new refresh.
 */
class BlockingTokenRefresher(
    private val tokenClient: TokenClient,
    private val authEvents: AuthorizationEventProvider
) {

    @Synchronized
    fun refresh(authorization: String?, url: String) {
        val sentToken = authorization?.removePrefix("Bearer ")
        val storedTokens = listOf("id_token", "access_token").mapNotNull { name ->
            tokenClient.load(name).map { it.value }.onErrorReturnItem("").blockingGet().takeIf { it.isNotEmpty() }
        }
        if (sentToken != null && sentToken !in storedTokens) {
            Timber.d("Tokens were refreshed after $url was requested")
            return
        }
        Timber.d("Refreshing tokens after $url was refused")
        tokenClient.refresh().blockingAwait()
        authEvents.push(AuthorizationEventProvider.Event.REFRESH_SUCCESSFUL)
    }
}
