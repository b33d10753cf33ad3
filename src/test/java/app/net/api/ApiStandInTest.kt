package app.net.api

import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.exception.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.util.Base64

// The Retrofit services as GlobalApp's Koin modules build them, against the API stand-in.
@RunWith(RobolectricTestRunner::class)
class ApiStandInTest {
    private lateinit var gsid: String

    @Before
    fun signIn() {
        gsid = StandInApi.session(1003) // carol: alice (StartTest) does not follow her
    }

    @After
    fun stop() = Screens.end()

    @Test
    fun aPostedStatusIsInTheNextTimelineFetch() = runBlocking {
        val statuses = GlobalContext.get().get<StatusApi>()
        statuses.sendStatus(mapOf("gsid" to gsid, "content" to "Fresh tea on the porch"))
        val timeline = statuses.getFriendsTimeline(mapOf("gsid" to gsid, "count" to "20"))
        assertEquals("Fresh tea on the porch", timeline.statuses!!.first().text)
    }

    @Test
    fun aWrongPasswordComesBackAsApiException() = runBlocking {
        val wrong = Base64.getEncoder().encodeToString("not-bob-pass".toByteArray())
        try {
            GlobalContext.get().get<AccountApi>().login(mapOf("u" to "bob", "p" to wrong))
            fail("login with a wrong password succeeded")
        } catch (e: ApiException) {
            assertTrue(e.message!!.isNotEmpty())
        }
    }
}
