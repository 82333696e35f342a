package ir.selnomex.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun session(publicId: String, phone: String) =
        UserSession(publicId = publicId, phone = phone, firstName = "A", lastName = "B", isDeveloper = false)

    @Test
    fun smsEncryptedWithThePairwiseKeyDecryptsOnlyAtThePeer() {
        val mine = Crypto.derivePairwiseKey("09120000001", "09120000002")
        val theirs = Crypto.derivePairwiseKey("09120000002", "09120000001")
        val blob = Crypto.encryptSmsSafeWithKey("سلام", mine)
        assertEquals("سلام", Crypto.decryptSmsSafeWithKey(blob, theirs))
        assertNull(Crypto.decryptSmsSafeWithKey(blob, Crypto.derivePairwiseKey("09120000002", "09120000003")))
    }

    @Test
    fun messagesArePagedNewestPageFirstAndOldestFirstWithinAPage() = runBlocking {
        val msgs = (1..5).map {
            ChatMessage(id = "m$it", chatId = "room1", senderPublicId = "IDpublic1", text = "t$it",
                timestamp = 1000L * it, isMine = true, channel = "ONLINE")
        }
        AloFastDb.upsertAll(context, msgs.shuffled())
        assertEquals(listOf("t4", "t5"), AloFastDb.getMessagesPaged(context, "room1", limit = 2).map { it.text })
        assertEquals(listOf("t2", "t3"), AloFastDb.getMessagesPaged(context, "room1", limit = 2, offset = 2).map { it.text })
    }

    @Test
    fun accountsAreKeptApartAndLimitedToTwo() {
        val first = session("IDpublic11", "09121111111")
        val second = session("IDpublic12", "09122222222")
        Store.saveSession(context, first)
        Store.saveDraft(context, "room1", "first's draft")
        assertTrue(Store.canAddAnotherAccount(context))
        assertTrue(Store.hasAccountWithPhone(context, "09121111111"))
        Store.saveSession(context, second)
        assertEquals("", Store.loadDraft(context, "room1"))
        assertFalse(Store.canAddAnotherAccount(context))
        Store.switchAccount(context, first)
        assertEquals("first's draft", Store.loadDraft(context, "room1"))
    }

    @Test
    fun pinLockAcceptsOnlyTheSetPin() {
        Store.setPin(context, "1234")
        assertFalse(Store.verifyPin(context, "4321"))
        assertTrue(Store.verifyPin(context, "1234"))
    }
}
