/*
 * Robolectric test of the app's API client against a stub server started once for the class.
 * Before each test the server publishes its settings and ApiConfig refreshes its base URL, so both
 * services send their requests to the stub.
 */
package app.config

import config.ApiConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The app's API client against the stub server: requests are signed (GET query, POST body) with the
 * shared key.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientSignatureTest {

    @Before
    fun pointAtStubServer() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
    }

    @Test
    fun signedRequestsAreServed() {
        // Sends a GET with the current time in ms on each service, expecting six media levels and
        // then a successful config that has an Android part.
        val levels = ApiClient.gsService.getMediaLevels(System.currentTimeMillis()).execute()
        assertEquals(6, levels.body()?.data?.size)
        val config = ApiClient.xyService.getAppConfig(System.currentTimeMillis()).execute()
        assertTrue(config.body()?.isSuccess == true)
        assertNotNull(config.body()?.data?.getAndroidConfig())
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system pick a free port.
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
