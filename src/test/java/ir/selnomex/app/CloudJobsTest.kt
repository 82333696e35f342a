package ir.selnomex.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.selnomex.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cloud jobs through OnlineBackend against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner::class)
class CloudJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            System.setProperty("selnomex.server.url", "http://127.0.0.1:${StubServer.start(0)}")
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun account(n: Int, password: String = "secret-$n", signUp: Boolean = true) = runBlocking {
        OnlineBackend.signInOrUpWithEmail(context, "user$n@mail.example", password, "0912000000$n", "User", "$n", "", signUp)
    }

    @Test
    fun signUpThenSignInReachTheSameAccountAndAWrongPasswordIsRefused() {
        val created = account(1).getOrThrow()
        assertTrue(created.accessToken.isNotBlank())
        assertEquals(created.supabaseUid, account(1, signUp = false).getOrThrow().supabaseUid)
        assertTrue(account(1, password = "wrong-password", signUp = false).isFailure)
    }

    @Test
    fun aMessageSentByOneAccountReachesTheOther() = runBlocking {
        val alice = account(2).getOrThrow()
        val bob = account(3).getOrThrow()
        val room = OnlineBackend.searchGlobalId(context, bob.publicId, alice).getOrThrow()
        val msg = ChatMessage(chatId = room.id, senderPublicId = alice.publicId, text = "سلام باب",
            timestamp = System.currentTimeMillis(), isMine = true, channel = "ONLINE")
        OnlineBackend.sendOnlineMessage(context, room, msg, alice).getOrThrow()
        assertEquals(room.id, OnlineBackend.searchGlobalId(context, alice.publicId, bob).getOrThrow().id)
        val received = OnlineBackend.fetchOnlineMessages(context, room.id, bob.publicId, bob)
        assertEquals(listOf("سلام باب"), received.map { it.text })
        assertFalse(received.single().isMine)
    }

    @Test
    fun aGroupCreatedByOneAccountIsFoundByAnotherByItsHandle() = runBlocking {
        val owner = account(4).getOrThrow()
        val guest = account(5).getOrThrow()
        val group = OnlineBackend.createRoom(context, owner, "Team", "team_five", "GROUP").getOrThrow()
        assertEquals(group.id, OnlineBackend.searchGlobalId(context, "@team_five", guest).getOrThrow().id)
    }
}
