/*
 * Creates and opens a friend group on click: it derives the room fields from the captured grade,
 * city, name and selection, saves the room through Store, shows a short toast, then hands the room
 * to the opening callback.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class CreateGroupClickHandler(
    private val grade: String,
    private val city: String,
    private val context: Context,
    private val onOpenCreatedGroup: Function1<OnlineRoom, Unit>,
    private val groupName: MutableState<String>,
    private val selectedFriends: MutableState<Set<String>>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val roomId = "school_grp_" + System.currentTimeMillis()
        val trimmedName = groupName.value.trim()
        val roomName = if (trimmedName.isBlank()) "گروه دوستانه مدرسه" else trimmedName
        // The code depends only on grade, so equal grades get equal codes; a hash of 65 gives
        // "@school_65", since takeLast keeps at most four characters.
        val inviteCode = "@school_" + this.grade.hashCode().toString().takeLast(4)
        val description = "فضای دوستانه " + this.city + " • " + this.grade + " ایجاد شد 🎒"
        // The creator counts as a member too
        val members = this.selectedFriends.value.size + 1
        val room = OnlineRoom(roomId, roomName, "GROUP", inviteCode, description, memberCount = members)
        Store.saveOnlineRoom(this.context, room)
        Toast.makeText(this.context, "گروه دوستانه ساخته شد ✓", 0).show()
        this.onOpenCreatedGroup.invoke(room)
    }
}
