package io.parking.core.data.api

import io.parking.core.data.auth.PCITokenRepository
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * Interceptor to add the `Authorization` header for PCI Service
 */
class AddPCITokenAuthHeaderInterceptor(
    private val tokenRepository: PCITokenRepository
) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()

        // If we have one, make sure an Authorization header gets attached.
        runCatching {
            // runBlocking holds this OkHttp thread until the suspending load finishes.
            runBlocking {
                tokenRepository.load("pci_access_token")
            }
        }.getOrNull()?.let {
            Timber.d("${AddPCITokenAuthHeaderInterceptor::class.java.simpleName}: adding bearer token")
            request =
                attachAuthorizationHeader(chain.request(), it.token).build()
        }

        return chain.proceed(request)
    }
}
