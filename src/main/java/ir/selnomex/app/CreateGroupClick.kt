/*
 * Handles the create-group click by checking the group limit and the name length first, then
 * checking the handle and creating the room in a coroutine. The creating flag is raised before
 * launch and lowered on every exit inside it. The room is saved through Store before onCreated
 * receives it.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

internal class CreateGroupClick(
    private val session: UserSession,
    private val existingGroups: Int,
    private val context: Context,
    private val scope: CoroutineScope,
    private val name: MutableState<String>,
    private val creating: MutableState<Boolean>,
    private val onCreated: (OnlineRoom) -> Unit,
    private val handle: MutableState<String>,
    private val bio: MutableState<String>,
    private val autoDeleteSec: MutableIntState,
    private val topicsOn: MutableState<Boolean>,
    private val avatarLocalPath: MutableState<String>,
    private val selectedMembers: MutableState<Set<String>>
) : Function0<Unit> {
    override fun invoke() {
        // The limit is 20 for a VIP session and 5 otherwise, so with existingGroups at 5 a non-VIP
        // click stops here with a long toast.
        val maxGroups = if (Directory.isVipSession(session)) 20 else 5
        if (existingGroups >= maxGroups) {
            Toast.makeText(
                context,
                "سقف ساخت گروه در نسخه رایگان (5 گروه) تکمیل است. برای ساخت تا ۲۰ گروه، الوپلاس تهیه کنید.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // Length is measured after trimming, so " a " is rejected while "ab" passes.
        if (name.value.trim().length < 2) {
            Toast.makeText(context, "نام گروه حداقل ۲ حرف باشد.", Toast.LENGTH_SHORT).show()
            return
        }
        creating.value = true
        scope.launch {
            val cleanHandle = handle.value.trim().removePrefix("@")
            // Handles shorter than three characters, after dropping a leading @, skip the global
            // check.
            if (cleanHandle.length >= 3) {
                val taken = OnlineBackend.isHandleTakenGlobally(context, session, cleanHandle)
                // The pair's second value names what holds the handle, and when it is null a
                // generic word goes into the message.
                if (taken.first) {
                    creating.value = false
                    Toast.makeText(
                        context,
                        "این نام کاربری قبلاً توسط یک ${taken.second ?: "بخش دیگر"} اشغال شده است.",
                        Toast.LENGTH_LONG
                    ).show()
                    return@launch
                }
            }
            // When the backend call fails, a local room is built instead
            val room = (OnlineBackend.createRoom(
                context = context,
                session = session,
                title = name.value.trim(),
                handle = handle.value.trim(),
                type = "GROUP"
            ).getOrNull() ?: run {
                // The fallback id keeps the first 12 characters of the UUID string, hyphen
                // included, for example "grp_1b4e28ba-2fa".
                val id = "grp_" + UUID.randomUUID().toString().take(12)
                // A blank handle becomes "group_" plus the last five digits of the current millis,
                // so a time ending in 12345 gives "group_12345".
                val safeHandle = handle.value.trim().removePrefix("@").ifBlank {
                    "group_" + System.currentTimeMillis().toString().takeLast(5)
                }
                OnlineRoom(id, name.value.trim(), "GROUP", "@$safeHandle")
            }).copy(
                topicsEnabled = topicsOn.value,
                autoDeleteSec = autoDeleteSec.intValue,
                description = bio.value.trim(),
                memberCount = selectedMembers.value.size + 1,
                avatarLocalPath = avatarLocalPath.value
            )
            // The saved room carries the form settings from copy, and memberCount is one above the
            // selection, so three picked contacts give 4.
            Store.saveOnlineRoom(context, room)
            creating.value = false
            onCreated(room)
        }
    }
}
