/*
 * Notification settings held as boolean flags that all default to true: general toggles for
 * enabling, sound, vibration and preview, followed by per-kind switches.
 */
package ir.selnomex.app

data class NotificationConfig(
    val enabled: Boolean = true,
    val soundEnabled: Boolean = true,
    val vibrateEnabled: Boolean = true,
    val previewEnabled: Boolean = true,
    // Per-kind switches of the notifications sub-screen.
    val channels: Boolean = true,
    val groups: Boolean = true,
    val chats: Boolean = true,
    val chatBadges: Boolean = true,
    val arInvite: Boolean = true
)
