package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

/** Flips stealth (ghost) mode for this room, persists it and shows an in-app banner. */
internal class StealthModeToggleAction(
    private val context: Context,
    private val room: OnlineRoom,
    private val stealthModeOn: MutableState<Boolean>,
    private val inAppBannerMsg: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Flip first so the stored per-room flag and the banner agree with the new state.
        stealthModeOn.value = !stealthModeOn.value
        ir.selnomex.app.AloChatExtrasStore.setStealthMode(context, room.id, stealthModeOn.value)
        // Overwrites any banner already showing.
        inAppBannerMsg.value = if (stealthModeOn.value)
            "حالت روح برای این گفتگو فعال شد" else "حالت روح غیرفعال شد"
    }
}
