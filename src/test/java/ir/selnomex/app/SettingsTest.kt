/*
 * Exercises settings logic mostly without the main activity. Most tests invoke the handler classes
 * directly with Compose MutableState holders, then check both that state and what Store,
 * FeatureStore or AloProxyStore persisted. Two tests render single screens with setContent. Those
 * need the ComponentActivity host registered in Robolectric's package manager before the compose
 * rule starts, which is why the rules are chained. fresh resets stored data before each test.
 */
package ir.selnomex.app

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.LayoutDirection
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.runBlocking
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Not annotated itself: it runs only as the inner rule of the chain below, after the host
     * activity is registered.
     */
    private val rule = createComposeRule()

    // The compose rule hosts its content in a ComponentActivity, which the app manifest does not
    // list; register it before the rule starts it.
    private val registerHost = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Context>()
            val host = ComponentName(app, ComponentActivity::class.java)
            // Registers the host activity, and the MAIN/LAUNCHER filter on the next line, so that
            // the compose rule can resolve and start it.
            shadowOf(app.packageManager).addActivityIfNotPresent(host)
            shadowOf(app.packageManager).addIntentFilterForActivity(host, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /**
     * outerRule runs registerHost.before first, then the compose rule; in the other order the host
     * would be launched before it exists in the package manager.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerHost).around(rule)
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun fresh() = AppHarness.freshStore()

    /** A theme code copied from Appearance Studio and pasted into its import dialog gives the same theme back. */
    @Test
    fun anExportedThemeCodeImportsBackWhole() {
        val ctx = AppHarness.context
        val mine = ThemeConfig(styleName = "OCEAN", isDark = true, wallpaperIndex = 3, fontScale = 1.2f, visualWorld = VisualWorld.PURE_BLUR.name, favoriteWorlds = "PURE_BLUR")
        // The code goes to the clipboard rather than being returned, so it is read back from the
        // primary clip.
        exportThemeCode(ctx, mine)
        val code = (ctx.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The second argument is a fallback: a valid code yields the exported config whatever the
        // fallback is.
        assertEquals(mine, importThemeCode(code, ThemeConfig()))
        // An unparseable code gives the fallback back unchanged.
        assertEquals(mine, importThemeCode("not a theme", mine))
    }

    @Test
    fun languageSwitchChangesShownStringsAndLayoutDirection() {
        // Held in snapshot state so that onSelect's write recomposes the providers with the new
        // language.
        var language by mutableStateOf(AppLanguage.FA)
        var direction: LayoutDirection? = null
        rule.setContent {
            // The same locals MainActivity provides from the saved language.
            CompositionLocalProvider(
                LocalAppLanguage provides language,
                LocalAloStrings provides stringsFor(language),
                LocalLayoutDirection provides if (language.isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr,
            ) {
                // Captured during composition so the test can read the direction the screen
                // actually received.
                direction = LocalLayoutDirection.current
                LanguagePickerScreen(current = language, onSelect = { language = it }, onBack = {})
            }
        }
        rule.onNodeWithText(stringsFor(AppLanguage.FA).language).assertExists()
        assertEquals(LayoutDirection.Rtl, direction)

        // Clicking English's native name calls onSelect, which recomposes with English strings and
        // LTR direction.
        rule.onNodeWithText(AppLanguage.EN.nativeName).performClick()
        rule.waitForIdle()
        rule.onNodeWithText(stringsFor(AppLanguage.EN).language).assertExists()
        assertEquals(LayoutDirection.Ltr, direction)
    }

    @Test
    fun folderRenamedAndMovedKeepsItsChats() {
        Store.saveCustomFolders(context, listOf("همه", "کار", "دوستان"))
        // The room is filed by folder name, so renaming folder 1 must also rewrite this room's
        // folder field.
        Store.saveOnlineRoom(context, OnlineRoom(id = "r1", title = "Team", type = "GROUP", handle = "", folder = "کار"))
        val folders = mutableStateOf(Store.getCustomFolders(context))
        // Index 1 is marked as being edited; the rename is expected to clear it to null.
        val editing = mutableStateOf<Int?>(1)

        // Handlers are objects invoked with (). The rename turns the list into the same three
        // folders with index 1 renamed.
        RenameFolderAction(1, context, mutableStateOf("پروژه"), folders, editing)()
        // Moving index 1 down swaps it with index 2, giving the order asserted below with the
        // renamed folder last.
        FolderMoveDownAction(1, context, folders)()

        assertEquals(listOf("همه", "دوستان", "پروژه"), Store.getCustomFolders(context))
        assertEquals("پروژه", Store.getOnlineRooms(context).first { it.id == "r1" }.folder)
        assertEquals(null, editing.value)
    }

    @Test
    fun featureSwitchPersistsAndChangesItsRow() {
        rule.setContent { FeaturesSettingsSubScreen(onlineStatusState = "ONLINE", onBack = {}) }
        // The first switch of the screen is voice-to-text, on by default.
        val voiceToText = rule.onAllNodes(isToggleable())[0]
        voiceToText.assertIsOn()

        voiceToText.performClick()
        rule.waitForIdle()

        voiceToText.assertIsOff()
        // Read from FeatureStore, so the switch must persist its value, not only redraw.
        assertFalse(FeatureStore.load(context).voiceToTextEnabled)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theChosenMediaQualitySizesThePhotosSent() {
        val photo = File(context.cacheDir, "photo.png")
        // A 3000×1500 PNG, so the expected widths are half (1500) and a quarter (750) of 3000.
        photo.outputStream().use { Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val cfg = mutableStateOf(FeatureStore.load(context))
        fun sentWidth(): Int {
            // Each send loads a fresh config from FeatureStore, so the width depends on what the
            // chip click persisted, not on cfg.
            val bytes = runBlocking { processMediaForSend(context, Uri.fromFile(photo), mutableStateOf(FeatureStore.load(context))) }!!
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width
        }
        MediaQualityChipClick("MEDIUM", context, cfg)()
        assertEquals(1500, sentWidth())
        MediaQualityChipClick("COMPACT", context, cfg)()
        assertEquals(750, sentWidth())
    }

    @Test
    fun notificationSwitchesHideThePreviewAndThenSilenceMessages() {
        // Granted so that the notifier may post under the runtime notification permission.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The shadow records every posted notification for the assertions.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java))
        val cfg = mutableStateOf(Store.loadNotificationConfig(context))
        // Turning setting 4 off makes the posted text a generic line instead of the message body;
        // single() also checks that exactly one was posted.
        NotificationSetting4Changed(context, cfg)(false)
        AloMessageNotifier.showIncomingMessage(context, "room-a", "msg-a", "Sara", "the secret text")
        assertEquals("یک پیام جدید دریافت شد", posted.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Turning setting 1 off suppresses the next message entirely, so the count stays at one.
        NotificationSetting1Changed(context, cfg)(false)
        AloMessageNotifier.showIncomingMessage(context, "room-b", "msg-b", "Sara", "hi")
        assertEquals(1, posted.allNotifications.size)
    }

    @Test
    fun clearingTheCacheKeepsMediaAndClearingMediaRemovesBoth() {
        val cached = File(context.cacheDir, "c.bin").apply { writeBytes(ByteArray(4096)) }
        val media = File(context.filesDir, "m.bin").apply { writeBytes(ByteArray(4096)) }
        val breakdown = mutableStateOf(Store.getMessengerStorageBreakdownKb(context))
        // The third value is the cache total in KB; the 4096-byte cache file alone accounts for 4.
        assertTrue(breakdown.value.third >= 4)
        ClearCacheAction(context, breakdown)()
        // The cache file is removed while the file in filesDir survives, and the action also
        // refreshes the breakdown state to 0.
        assertEquals(false to true, cached.exists() to media.exists())
        assertEquals(0L, breakdown.value.third)
        ClearMediaAction(context, breakdown)()
        assertFalse(media.exists())
    }

    @Test
    fun aSavedProxyCarriesTheConnectionTestUntilItIsTurnedOff() {
        // Evaluated only for its side effect, before the first probe.
        AppHarness.serverUrl
        // Binds an ephemeral port and closes it at once, leaving a port with nothing listening, so
        // connections through it fail.
        val closedPort = ServerSocket(0).use { it.localPort }
        val cfg = mutableStateOf(AloProxyStore.load(context))
        // ConnectionProbe is invoked inside its own receiver scope and returns a status string.
        fun probe() = runBlocking { with(ConnectionProbe()) { invoke() } }
        try {
            assertTrue(probe().endsWith("✓"))
            ProxyEnabledChanged(context, cfg)(true)
            // The host has spaces around it and the port is text; the saved config below holds the
            // trimmed host and the port as an Int.
            ProxySaveClicked(context, cfg, mutableStateOf(" 127.0.0.1 "), mutableStateOf("$closedPort"))()
            val saved = AloProxyStore.load(context)
            assertEquals(Triple(true, "127.0.0.1", closedPort), Triple(saved.enabled, saved.host, saved.port))
            // With the proxy on and pointing at the dead port, the probe reports the offline text.
            assertEquals("عدم پاسخ (آفلاین)", probe())
            ProxyEnabledChanged(context, cfg)(false)
            assertTrue(probe().endsWith("✓"))
        } finally {
            // The proxy config is cached in a static field; resetting it in finally stops a failed
            // assertion from leaving the proxy on for later tests.
            AloProxyStore.cachedConfig = AloProxyConfig()
        }
    }
}
