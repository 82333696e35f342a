package ir.selnomex.app

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Telephony
import android.telephony.SmsManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Offline: encrypted SMS, SIM calls, SOS and the mesh. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    private val context: Context get() = AppHarness.context
    private val alicePhone = "09121110001"
    private val bobPhone = "09352220002"

    @Before fun fresh() {
        AppHarness.freshStore()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION)
        // One SIM, the default for SMS; SmsManager's shadow records what is sent.
        org.robolectric.shadows.ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1)
    }

    private fun session(id: String, phone: String) = UserSession(publicId = id, phone = phone, firstName = id, lastName = "", isDeveloper = false)

    /** What the SIM sent last, joined from its parts. */
    private fun lastSms(): Pair<String, String> {
        val sms = shadowOf(context.getSystemService(SmsManager::class.java)!!.createForSubscriptionId(1))
        sms.lastSentMultipartTextMessageParams?.let { return it.destinationAddress to it.parts.joinToString("") }
        return sms.lastSentTextMessageParams.let { it.destinationAddress to it.text }
    }

    /** SMS_RECEIVED as the phone delivers [text] from [from]: UCS-2 SMS-DELIVER PDUs of 70 characters. */
    private fun smsReceived(from: String, text: String): Intent {
        val digits = from + if (from.length % 2 == 1) "F" else ""
        val address = digits.chunked(2).map { (it[1].toString() + it[0]).toInt(16).toByte() }
        val pdus = text.chunked(70).map { part ->
            val ud = part.toByteArray(Charsets.UTF_16BE)
            (listOf<Byte>(0, 4, from.length.toByte(), 0x81.toByte()) + address + listOf<Byte>(0, 8, 0x52, 0x20, 0x10, 0x21, 0x43, 0x65, 0, ud.size.toByte()) + ud.toList()).toByteArray()
        }
        return Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus.toTypedArray<Any>()).putExtra("format", "3gpp")
    }

    @Test
    fun anSmsDirectMessageGoesOutEncryptedAndLandsInTheReceiversChat() {
        SmsEngine.sendDirectOfflineSms(context, alicePhone, "alice_off", bobPhone, "سلام | از سیم‌کارت").getOrThrow()
        val (to, wire) = lastSms()
        assertEquals(bobPhone, to)
        assertTrue(wire.startsWith("BMZP:"))
        assertFalse(wire.contains("سیم‌کارت"))
        assertEquals("سلام | از سیم‌کارت", Store.getMessages(context, bobPhone).single().text)

        // Bob's phone receives it.
        Store.saveSession(context, session("bob_off", bobPhone))
        DataSmsReceiver().onReceive(context, smsReceived(alicePhone, wire))
        val got = Store.getMessages(context, "alice_off").single()
        assertEquals("سلام | از سیم‌کارت", got.text)
        assertFalse(got.isMine)
    }

    @Test
    fun aDeveloperGroupSmsIsDroppedByAFreeAccountsPhone() {
        SmsEngine.sendDeveloperGroupSms(context, "someone", "فقط توسعه‌دهندگان").getOrThrow()
        val (_, wire) = lastSms()
        assertTrue(wire.startsWith("BMZG:"))
        Store.saveSession(context, session("free_off", bobPhone))
        DataSmsReceiver().onReceive(context, smsReceived(alicePhone, wire))
        assertTrue(Store.getMessages(context, "GROUP_DEVELOPER").none { !it.isMine })
    }

    @Test
    fun aDeveloperGroupSmsNotificationAnswersInTheGroupChat() {
        SmsEngine.sendDeveloperGroupSms(context, "someone", "جلسه ساعت پنج").getOrThrow()
        val (_, wire) = lastSms()
        Store.saveSession(context, session("dev_off", bobPhone).copy(isDeveloper = true))
        DataSmsReceiver().onReceive(context, smsReceived(alicePhone, wire))
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(listOf("GROUP_DEVELOPER", "GROUP_DEVELOPER"), shown.actions.map { shadowOf(it.actionIntent).savedIntent.getStringExtra("chat_id") })
    }

    @Test
    fun anOfflineContactIsAddedByPhoneOrByAnIdTheServerResolves() = runBlocking {
        assertEquals("مامان", OfflineSmsManager.addDirectPeerContact(context, "+98 912 333 4444", "مامان"))
        assertEquals("09123334444", Directory.resolvePhoneInternal("مامان"))
        val alice = AppHarness.account("off_a")
        val bob = AppHarness.account("off_b")
        assertEquals(bob.publicId, OnlineBackend.resolveOfflineRouteOnline(context, alice, "@" + bob.publicId).getOrThrow())
        assertEquals(Directory.normalizePhone(bob.phone), Directory.resolvePhoneInternal(bob.publicId))
    }

    @Test
    fun aSimCallIsRecordedAndDialled() {
        SimCallManager.placeDirectSimCall(context, "09121234567").getOrThrow()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:09121234567", started.dataString)
        assertEquals("SIM_CALL", Store.getCallRecords(context).single().callType)
        assertTrue(SimCallManager.placeDirectSimCall(context, "12").isFailure)
    }

    /** The default SmsManager needs the phone's SMS service to split a text; here the SIM splits it by 70 characters. */
    @org.robolectric.annotation.Implements(SmsManager::class)
    class SimSplitSmsManager : org.robolectric.shadows.ShadowSmsManager() {
        @org.robolectric.annotation.Implementation
        fun divideMessage(text: String): ArrayList<String> = ArrayList(text.chunked(70))
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [SimSplitSmsManager::class])
    fun theSosSmsCarriesTheLastKnownLocation() {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.6892; longitude = 51.389 })
        val text = SosEmergencyManager.sendSosSms(context, "09121234567", "").getOrThrow()
        assertTrue(text, text.contains("نیاز فوری به کمک دارم!") && text.contains("https://maps.google.com/?q=35.6892,51.389"))
        val sent = shadowOf(context.getSystemService(SmsManager::class.java)).lastSentMultipartTextMessageParams
        assertEquals("09121234567" to text, sent.destinationAddress to sent.parts.joinToString(""))
    }

    @Test
    fun aMeshMessageReachesTheOtherClient() {
        // The device around the mesh: Play services present, Bluetooth and location on.
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val field = GoogleApiAvailability::class.java.getDeclaredField("zab")
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), object : GoogleApiAvailability() {
            override fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
        })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val got = mutableListOf<Pair<String, String>>()
        var bobPeers = listOf<String>()
        val alice = MeshManager(context, "alice_mesh", {}, { _, _ -> }, {})
        val bob = MeshManager(context, "bob_mesh", { bobPeers = it }, { from, text -> got += from to text }, {})
        assertTrue(alice.startMesh() && bob.startMesh())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("alice_mesh"), bobPeers)
        alice.sendMeshMessage("bob_mesh", "سلام از مش")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("alice_mesh" to "سلام از مش"), got)
        assertEquals("سلام از مش", Store.getMessages(context, "alice_mesh").single { !it.isMine }.text)
    }
}
