package ir.selnomex.app

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ir.selnomex.stub.StubServer
import kotlinx.coroutines.runBlocking
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * What the tests share: the stand-in server of stubs/server (started once per JVM, the app pointed
 * at it), fresh Store prefs for each test, accounts made through the app's own sign-up, and
 * MainActivity launched the way the launcher does.
 */
object AppHarness {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    val serverUrl: String by lazy {
        "http://127.0.0.1:${StubServer.start(0)}".also {
            System.setProperty("selnomex.server.url", it)
            System.setProperty("selnomex.webservices.url", it)
        }
    }

    /** Store caches its prefs in a static field; each Robolectric test has fresh ones. */
    fun freshStore() = Store::class.java.getDeclaredField("cachedVaultPrefs").run { isAccessible = true; set(null, null) }

    /** Another phone: nothing of this one's Store is left, so what it reads next came from the server. Returns its prefs. */
    fun otherPhone(): android.content.SharedPreferences {
        Store.getStories(context)
        return (Store::class.java.getDeclaredField("cachedVaultPrefs").apply { isAccessible = true }.get(null) as android.content.SharedPreferences)
            .apply { edit().clear().commit() }
    }

    /** Signs an account up on the stand-in server, as the e-mail sign-up does (or in, when a rerun finds it there). */
    fun account(name: String, password: String = "secret-$name"): UserSession = runBlocking {
        serverUrl
        val phone = "09${name.hashCode().toUInt() % 1000000000u}".padEnd(11, '0')
        OnlineBackend.signInOrUpWithEmail(context, "$name@mail.example", password, phone, name, "T", "", true)
            .recoverCatching { OnlineBackend.signInOrUpWithEmail(context, "$name@mail.example", password, phone, name, "T", "", false).getOrThrow() }.getOrThrow()
    }

    /** Opens [room] the way a notification does, by its id on MainActivity's intent, and waits for [shows]. */
    fun openByNotification(rule: ComposeTestRule, session: UserSession, room: OnlineRoom, shows: String): ActivityScenario<MainActivity> {
        Store.saveSession(context, session)
        Store.saveOnlineRoom(context, room)
        return launchSignedIn(rule, session, Intent(context, MainActivity::class.java).putExtra("open_room_id", room.id)).also {
            rule.waitUntil(15_000) { rule.onAllNodesWithText(shows, substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * Onboarding seen and [session] signed in, as AuthScreen leaves them; then MainActivity, once
     * its start has checked the account (until then it shows a spinner and no text).
     */
    fun launchSignedIn(rule: ComposeTestRule, session: UserSession, intent: Intent? = null): ActivityScenario<MainActivity> {
        Store.setOnboardingSeen(context)
        Store.saveSession(context, session)
        return (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)).also {
            rule.waitUntil(15_000) { rule.mainClock.advanceTimeBy(100); rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * Shows content on a plain activity, with the clock stepped by hand since the glass cards
     * animate for ever, and closes it after the test so its animations don't outlive it.
     */
    class PlainHost(private val compose: ComposeTestRule) : ExternalResource() {
        private var shown: ActivityController<ComponentActivity>? = null

        fun show(content: @Composable () -> Unit) {
            compose.mainClock.autoAdvance = false
            shown = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { it.get().setContent(content = content) }
        }

        override fun after() { shown?.pause()?.stop()?.destroy() }
    }
}
