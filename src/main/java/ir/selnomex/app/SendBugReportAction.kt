/*
 * Starts a bug report: builds device details text, switches to the chats tab, then looks up a
 * fixed support id in a coroutine and opens its room with the text saved as that room's draft.
 */
package ir.selnomex.app

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SendBugReportAction(
    private val scope: CoroutineScope,
    private val selectedTab: MutableState<MainTab>,
    private val context: Context,
    private val session: UserSession,
    private val activeOnlineRoom: MutableState<OnlineRoom?>
) : () -> Unit {
    override fun invoke() {
        // The text ends right after its last label with no newline, so the user types the problem
        // description straight into the draft.
        val deviceInfo = "🐞 گزارش باگ نسخه بتا (4.9.9)\n" +
            "• گوشی: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
            "• اندروید: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})\n" +
            "• توضیح مشکل: "
        selectedTab.value = MainTab.CHATS
        scope.launch {
            val result = OnlineBackend.searchGlobalId(context, "IDpublic1", session)
            result.onSuccess { r ->
                Store.saveOnlineRoom(context, r)
                // The draft is keyed by the room's id, so it goes with whichever room the lookup
                // returned.
                Store.saveDraft(context, r.id, deviceInfo)
                activeOnlineRoom.value = r
            }
            // Lookup failed: open a local support DM room with the report prefilled
            result.onFailure {
                val r = OnlineRoom("dm_bug_IDpublic1", "پشتیبانی و گزارش باگ الو (@IDpublic1)", "DM", "@IDpublic1", "گزارش مشکل نسخه بتا")
                Store.saveOnlineRoom(context, r)
                Store.saveDraft(context, r.id, deviceInfo)
                activeOnlineRoom.value = r
            }
        }
    }
}
