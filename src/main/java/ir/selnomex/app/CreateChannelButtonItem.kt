/*
 * Renders a full-width button that turns the form's Compose states into a saved channel. On click,
 * the channel quota and the name length are checked at once. A coroutine then checks that the
 * handle is free, asks the backend to create the room, and builds a local room if that fails. It
 * can also attach an existing group or a new comments group, saves the room through Store, and
 * passes it to onCreated. creatingState disables the button and changes its label while this runs.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The MutableState parameters are read at click time, so the button sees the form's current
 * values. existingChannels is the caller's count, checked against the quota.
 */
internal class CreateChannelButtonItem(
    private val creatingState: MutableState<Boolean>,
    private val session: UserSession,
    private val existingChannels: Int,
    private val context: Context,
    private val scope: CoroutineScope,
    private val nameState: MutableState<String>,
    private val myGroups: List<OnlineRoom>,
    private val handleState: MutableState<String>,
    private val enableCommentsGroupState: MutableState<Boolean>,
    private val selectedGroupIdState: MutableState<String>,
    private val bioState: MutableState<String>,
    private val autoDeleteSecState: MutableIntState,
    private val avatarLocalPathState: MutableState<String>,
    private val onCreated: (OnlineRoom) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Both the label and enabled read creatingState, so changing the flag recomposes the
        // button into its busy form.
        LiquidButton(
            text = if (readCreating(creatingState)) "در حال ایجاد کانال..." else "ساخت کانال جدید ✓",
            onClick = {
                val vip = Directory.isVipSession(session)
                val maxC = if (vip) 20 else 5
                if (existingChannels >= maxC) {
                    // Reached when existingChannels is at or above the cap: for example, 5
                    // channels without VIP or 20 with VIP.
                    Toast.makeText(
                        context,
                        "سقف ساخت کانال در نسخه رایگان (5 کانال) تکمیل است. برای ساخت تا ۲۰ کانال، الوپلاس تهیه کنید.",
                        Toast.LENGTH_LONG
                    ).show()
                    // Both checks return before creatingState is set, so the button stays enabled
                    // after a rejection.
                    return@LiquidButton
                }
                if (readName(nameState).trim().length < 2) {
                    // The name is trimmed before counting, so " a " has length 1 and is rejected.
                    Toast.makeText(context, "نام کانال حداقل ۲ حرف باشد.", Toast.LENGTH_SHORT).show()
                    return@LiquidButton
                }
                writeCreating(creatingState, true)
                scope.launch {
                    // جلوگیری از ساخت کانالی که آدرسش با گروه/کاربر/کانال دیگری تکراری است.
                    val requestedHandle = readHandle(handleState).trim().removePrefix("@")
                    // A handle shorter than 3 characters after trimming and dropping "@"
                    // (including a blank one) skips the uniqueness check.
                    if (requestedHandle.length >= 3) {
                        // owner may be null, and the message then falls back to a generic label.
                        val (taken, owner) = OnlineBackend.isHandleTakenGlobally(context, session, requestedHandle)
                        if (taken) {
                            // The flag is cleared before the early return, which enables the
                            // button again for another try.
                            writeCreating(creatingState, false)
                            Toast.makeText(
                                context,
                                "این نام کاربری قبلاً توسط یک " + (owner ?: "بخش دیگر") + " اشغال شده است.",
                                Toast.LENGTH_LONG
                            ).show()
                            return@launch
                        }
                    }
                    // The handle passed here is trimmed but keeps any leading "@", unlike the one
                    // checked above.
                    val remoteRoom = OnlineBackend.createRoom(context, session, readName(nameState).trim(), readHandle(handleState).trim(), "CHANNEL")
                    // اگر ساخت روی سرور ناموفق بود، کانال به صورت محلی ساخته می‌شود.
                    val baseRoom = remoteRoom.getOrElse {
                        // Runs only when remoteRoom is a failure. The id is "ch_" plus the first
                        // 12 characters of a random UUID.
                        val roomId = "ch_" + UUID.randomUUID().toString().take(12)
                        val title = readName(nameState).trim()
                        val handle = readHandle(handleState).trim().removePrefix("@")
                        // A blank handle at a time whose milliseconds end in 12345 gives
                        // "@channel_12345". The input "abc" gives "@abc".
                        val finalHandle = "@" + if (handle.isBlank()) ("channel_" + System.currentTimeMillis().toString().takeLast(5)) else handle
                        OnlineRoom(id = roomId, title = title, type = "CHANNEL", handle = finalHandle)
                    }
                    // An empty id and title pair means the channel gets no linked comments group.
                    val (commentsGroupId, commentsGroupTitle) = if (readEnableCommentsGroup(enableCommentsGroupState)) {
                        val selectedId = readSelectedGroupId(selectedGroupIdState)
                        // "AUTO_NEW" makes a brand-new discussion group instead of looking one up
                        // in myGroups.
                        if (selectedId == "AUTO_NEW") {
                            val groupId = "grp_disc_" + UUID.randomUUID().toString().take(10)
                            val groupTitle = "گروه گفتگوی " + readName(nameState).trim()
                            val customHandle = readHandle(handleState).trim().removePrefix("@")
                            // For example, the handle "news" gives "@disc_news", and a blank
                            // handle gives "@disc_" plus the last five millisecond digits.
                            val groupHandle = "@disc_" + if (customHandle.isBlank()) System.currentTimeMillis().toString().takeLast(5) else customHandle
                            val newGroup = OnlineRoom(id = groupId, title = groupTitle, type = "GROUP", handle = groupHandle, description = "گروه متصل به کانال " + readName(nameState).trim() + " برای نظرات و کامنت‌ها")
                            // The new group is saved here, before the channel itself.
                            Store.saveOnlineRoom(context, newGroup)
                            newGroup.id to newGroup.title
                        } else {
                            val group = myGroups.firstOrNull { it.id == selectedId }
                            // A selected id missing from myGroups yields empty strings, which
                            // leaves the channel unlinked.
                            if (group != null) group.id to group.title else "" to ""
                        }
                    } else {
                        "" to ""
                    }
                    // The bio, auto-delete time and avatar path from the form replace those values
                    // on the room, including a description the backend returned.
                    val room = baseRoom.copy(linkedGroupId = commentsGroupId, linkedGroupTitle = commentsGroupTitle, description = readBio(bioState).trim(), autoDeleteSec = readAutoDeleteSec(autoDeleteSecState), avatarLocalPath = readAvatarLocalPath(avatarLocalPathState))
                    Store.saveOnlineRoom(context, room)
                    // On this success path, the flag is cleared only after the channel is saved.
                    writeCreating(creatingState, false)
                    onCreated(room)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            icon = Icons.Filled.CheckCircle,
            enabled = !readCreating(creatingState)
        )
    }

    /**
     * These accessors read or write .value directly. Reads made during composition subscribe the
     * button to that state.
     */
    private fun readCreating(creatingState: MutableState<Boolean>): Boolean {
        return creatingState.value
    }

    private fun writeCreating(creatingState: MutableState<Boolean>, value: Boolean) {
        creatingState.value = value
    }

    private fun readName(nameState: MutableState<String>): String {
        return nameState.value
    }

    private fun readHandle(handleState: MutableState<String>): String {
        return handleState.value
    }

    private fun readEnableCommentsGroup(enableCommentsGroupState: MutableState<Boolean>): Boolean {
        return enableCommentsGroupState.value
    }

    private fun readSelectedGroupId(selectedGroupIdState: MutableState<String>): String {
        return selectedGroupIdState.value
    }

    private fun readBio(bioState: MutableState<String>): String {
        return bioState.value
    }

    private fun readAutoDeleteSec(autoDeleteSecState: MutableIntState): Int {
        return autoDeleteSecState.intValue
    }

    private fun readAvatarLocalPath(avatarLocalPathState: MutableState<String>): String {
        return avatarLocalPathState.value
    }

}
