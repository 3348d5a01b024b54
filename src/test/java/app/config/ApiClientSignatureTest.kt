package app.config

import com.zenberia.gsxb.model.PurchaseMediaRequest
import config.ApiConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * shared key, a wrong key is refused, purchases stay unpaid until the test pays.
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
        val levels = ApiClient.gsService.getMediaLevels(System.currentTimeMillis()).execute()
        assertEquals(6, levels.body()?.data?.size)
        val config = ApiClient.xyService.getAppConfig(System.currentTimeMillis()).execute()
        assertTrue(config.body()?.isSuccess == true)
        assertNotNull(config.body()?.data?.getAndroidConfig())
    }

    @Test
    fun wrongKeyIsRefused() {
        System.setProperty(StubServer.PROP_API_KEY, "not-the-key")
        try {
            val response = ApiClient.gsService.getMediaDetail("m101", System.currentTimeMillis()).execute()
            assertEquals(403, response.code())
        } finally {
            System.setProperty(StubServer.PROP_API_KEY, server.apiKey)
        }
        val response = ApiClient.gsService.getMediaDetail("m101", System.currentTimeMillis()).execute()
        assertEquals("m101", response.body()?.data?.id)
    }

    @Test
    fun purchaseStaysUnpaidUntilTestPays() {
        val order = ApiClient.gsService.createPayOrder(PurchaseMediaRequest("m104", 1), System.currentTimeMillis()).execute()
        assertNotNull(order.body()?.data?.orderNo)
        assertFalse(ApiClient.gsService.isMediaPurchased("m104", null).execute().body()?.data!!)
        server.markPaid("m104")
        assertTrue(ApiClient.gsService.isMediaPurchased("m104", null).execute().body()?.data!!)
        val orders = ApiClient.gsService.getMediaOrderList(1, 1, 20, null, null).execute().body()?.data
        assertEquals("m104", orders?.single()?.mediaInfo?.id)
    }

    @Test
    fun testEnvironmentSwitchMovesTheBase() {
        app.config2.AppSettings.setTestEnvironment(true)
        try {
            assertEquals(server.testBaseUrl, ApiConfig.baseUrl)
            val levels = ApiClient.gsService.getMediaLevels(System.currentTimeMillis()).execute()
            assertEquals(server.testBaseUrl + "media/level", levels.raw().request.url.newBuilder().query(null).build().toString())
        } finally {
            app.config2.AppSettings.setTestEnvironment(false)
        }
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
