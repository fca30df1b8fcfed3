/*
 * Drives the app's ZoneService, built on Retrofit with the app's Gson and
 * LiveDataCallAdapterFactory, against a MockWebServer and checks the ApiResponse that each call
 * yields. Each test enqueues a canned reply. result() then observes the returned LiveData until it
 * holds a value and hands that value back. The cases cover a success with a count header, error
 * replies whose message comes from the body or the status line, a transport failure, return types
 * the factory declines, and the Gson handling of OffsetDateTime.
 */
package io.parking.core.data.api

import androidx.lifecycle.LiveData
import com.google.gson.JsonParseException
import io.parking.core.app
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneService
import io.parking.core.idleUntil
import io.parking.core.observeAll
import java.io.IOException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.OffsetDateTime
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The app's ZoneService through LiveDataCallAdapterFactory -> ApiResponse (codes, X-Total-Count,
 * error messages) against a MockWebServer, and OffsetDateTimeTypeAdapter in the app's Gson.
 */
@RunWith(RobolectricTestRunner::class)
class ApiResponsesTest {
    private val server = MockWebServer()

    /**
     * Built lazily, so the Retrofit instance is made on first use within a test from that test's
     * server URL. app.gson is the converter, so JSON is parsed as the app's Gson parses it.
     */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(app.gson))
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .build()
    }
    private val zones by lazy { retrofit.create(ZoneService::class.java) }

    /** Return types the factory is not for: a plain Call, and a LiveData of something other than ApiResponse. */
    private interface OtherZoneService {
        @GET("/v1/parking/zones/{id}")
        fun getZoneCall(@Path("id") id: Long): Call<Zone>

        @GET("/v1/parking/zones/{id}")
        fun getZoneLiveData(@Path("id") id: Long): LiveData<Zone>
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Expects exactly one value: single() fails the test if the LiveData has emitted more than one
     * response by the time the wait ends.
     */
    private fun <T> result(liveData: LiveData<ApiResponse<T>>): ApiResponse<T> {
        val values = observeAll(liveData)
        idleUntil { values.isNotEmpty() }
        return values.single()
    }

    /**
     * The default status line says "Bad Gateway" whatever the code, so a 404 that still reports
     * "Zone not found" shows that the body's message wins over the status text. The reply is
     * enqueued after the call object is made but before result() observes it.
     */
    private fun failed(code: Int, body: String, status: String = "HTTP/1.1 $code Bad Gateway") =
        result(zones.getZoneById(1).also { server.enqueue(MockResponse().setStatus(status).setBody(body)) })

    @Test
    fun successCarriesBodyAndTotalCount() {
        server.enqueue(
            MockResponse().setHeader("X-Total-Count", "42").setBody(
                """[{"id": 5, "number": "101", "location": {"city": "Toronto", "lat": 43.6},
                    "settings": {"parking_enabled": true}}, {"id": 6, "number": "102"}]"""
            )
        )
        val response = result(zones.getNearbyZones(43.6, -79.4))
        assertEquals(200, response.code)
        assertTrue(response.isSuccessful)
        assertNull(response.errorMessage)
        assertEquals(42, response.totalCount)
        val body = response.body!!
        assertEquals(listOf("101", "102"), body.map { it.number })
        assertEquals("Toronto", body[0].location.city)
        assertEquals(true, body[0].settings?.parkingEnabled)
        // The recorded path shows the two coordinates sent as lat and lng, with map_only=true
        // added by the service method.
        assertEquals("/v1/parking/zones?lat=43.6&lng=-79.4&map_only=true", server.takeRequest().path)
    }

    @Test
    fun errorsCarryTheServerMessageOrElseTheStatusMessage() {
        val notFound = failed(404, """{"message": "Zone not found"}""")
        assertEquals(404, notFound.code)
        assertFalse(notFound.isSuccessful)
        assertNull(notFound.body)
        assertEquals("Zone not found", notFound.errorMessage)

        // An HTML body, a message of only spaces and an empty body all give no usable server
        // message, so the status line's reason text is used instead.
        assertEquals("Bad Gateway", failed(502, "<html>gateway</html>").errorMessage)
        assertEquals("Bad Gateway", failed(502, """{"message": "  "}""").errorMessage)
        assertEquals("Bad Gateway", failed(502, "").errorMessage)

        // A 3xx reply counts as unsuccessful too, and its body's message is still read.
        val multipleChoices = failed(300, """{"message": "Pick one"}""", "HTTP/1.1 300 Multiple Choices")
        assertFalse(multipleChoices.isSuccessful)
        assertEquals("Pick one", multipleChoices.errorMessage)
    }

    @Test
    fun transportFailureIsCode500WithTheThrowableMessage() {
        val other = retrofit.create(OtherZoneService::class.java)
        // With the server down, the IOException message from the plain Call is the text the
        // LiveData path is expected to put in errorMessage.
        server.shutdown()
        val expected = assertThrows(IOException::class.java) { other.getZoneCall(1).execute() }.message

        // A failure with no HTTP reply at all is reported as code 500 rather than thrown.
        val response = result(zones.getZoneById(1))
        assertEquals(500, response.code)
        assertFalse(response.isSuccessful)
        assertNull(response.body)
        assertEquals(expected, response.errorMessage)
    }

    @Test
    fun otherReturnTypesAreLeftToOtherAdapters() {
        val other = retrofit.create(OtherZoneService::class.java)
        server.enqueue(MockResponse().setBody("""{"id": 5, "number": "101"}"""))
        assertEquals("101", other.getZoneCall(5).execute().body()?.number)
        // Retrofit raises IllegalArgumentException when no adapter factory accepts LiveData<Zone>,
        // so the factory takes only LiveData of ApiResponse.
        assertThrows(IllegalArgumentException::class.java) { other.getZoneLiveData(5) }
    }

    @Test
    fun offsetDateTimesKeepTheirOffsetBothWays() {
        val gson = app.gson
        val time = OffsetDateTime.parse("2030-01-01T10:15:30+02:00")
        // The value is written as an ISO string that keeps its +02:00 offset, not converted to
        // UTC.
        assertEquals("\"2030-01-01T10:15:30+02:00\"", gson.toJson(time))
        val read = gson.fromJson("\"2030-01-01T10:15:30-05:00\"", OffsetDateTime::class.java)
        assertEquals(OffsetDateTime.parse("2030-01-01T10:15:30-05:00"), read)
        // OffsetDateTime equality includes the offset, so reading back -05:00 is checked both as a
        // value and by its offset id.
        assertEquals("-05:00", read.offset.id)
        // A local date-time with no offset is rejected rather than given a default offset.
        assertThrows(JsonParseException::class.java) { gson.fromJson("\"2030-01-01T10:15:30\"", OffsetDateTime::class.java) }
    }
}
