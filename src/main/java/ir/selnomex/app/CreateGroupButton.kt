/*
 * When the button is pressed, builds a group room from the form states and the selected members,
 * sends a create request to the backend, then hands the locally built room to onCreated. The click
 * sets creatingState to true, which disables the button and switches its label, so a second press
 * is blocked while that state holds. Nothing in this function sets it back to false.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * When the room is built, autoDeleteSecState is read through intValue, and a null
 * avatarLocalPathState becomes an empty string.
 */
@Composable
fun LazyItemScope.CreateGroupButton(
    creatingState: MutableState<Boolean>,
    session: UserSession,
    existingGroups: Int,
    context: Context,
    scope: CoroutineScope,
    nameState: MutableState<String>,
    onCreated: (OnlineRoom) -> Unit,
    handleState: MutableState<String>,
    bioState: MutableState<String>,
    autoDeleteSecState: MutableIntState,
    topicsOnState: MutableState<Boolean>,
    avatarLocalPathState: MutableState<String?>,
    selectedMembersState: MutableState<Set<String>>
) {
    // On click, the member list is the selected phones plus the user's own phone, taken as a set
    // union so the user's own phone counts once. Three other contacts selected gives memberCount
    // 4, but if the user's phone was already among the three it gives 3. Title, handle and bio are
    // trimmed before they go into the room.
    LiquidButton(
        text = if (creatingState.value) "در حال ایجاد گروه..." else "ساخت گروه جدید ✓",
        onClick = {
            creatingState.value = true
            val members = (selectedMembersState.value + session.phone).toList()
            val group = OnlineRoom(
                id = "grp_" + System.currentTimeMillis().toString(),
                title = nameState.value.trim(),
                type = "GROUP",
                peerAvatarUrl = "https://images.unsplash.com/photo-1527980965255-d3b416303d12?w=200&h=200&fit=crop",
                lastMessage = "گفتگوی گروهی ایجاد شد",
                lastTimestamp = System.currentTimeMillis(),
                memberCount = members.size,
                handle = handleState.value.trim(),
                description = bioState.value.trim(),
                topicsEnabled = topicsOnState.value,
                autoDeleteSec = autoDeleteSecState.intValue,
                avatarLocalPath = avatarLocalPathState.value.orEmpty()
            )
            scope.launch {
                // The room passed to onCreated keeps the id made at click time, grp_ followed by
                // the epoch milliseconds, rather than anything returned by the backend.
                OnlineBackend.createRoom(context, session, nameState.value, handleState.value.trim(), "GROUP")
                // Runs only after createRoom returns. Its result is not used.
                onCreated(group)
            }
        },
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.CheckCircle,
        enabled = !creatingState.value
    )
}
