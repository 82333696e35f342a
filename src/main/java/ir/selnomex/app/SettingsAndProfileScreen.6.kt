package ir.selnomex.app

import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.Triple

// Small state-setter helpers used by the settings and profile screens.
// Each helper takes a state holder and a new value and stores that value in the state.

internal fun setProfilePlayer(state: MutableState<MediaPlayer?>, player: MediaPlayer?) {
    // This only stores the reference. It never stops or releases the MediaPlayer held before, so
    // the caller still owns the old player and must free it.
    state.value = player
}

internal fun setProfilePosts(state: MutableState<List<PublicPost>>, list: List<PublicPost>) {
    // The list is stored as given. Changing its contents later does not notify readers. Only
    // assigning a new value does.
    state.value = list
}

internal fun setProfileUri(state: MutableState<Uri?>, uri: Uri?) {
    state.value = uri
}

internal fun setProfileText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setProfilePost(state: MutableState<PublicPost?>, post: PublicPost?) {
    state.value = post
}

internal fun setSettingsText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setSettingsIndex(state: MutableIntState, i: Int) {
    // Writing intValue keeps the Int unboxed. Readers of this state are notified the same way as
    // with a MutableState.
    state.intValue = i
}

private fun setPrivacyConfig(state: MutableState<PrivacyConfig>, config: PrivacyConfig) {
    state.value = config
}

internal fun setActiveSessions(state: MutableState<List<ActiveSessionItem>>, list: List<ActiveSessionItem>) {
    state.value = list
}

internal fun setSecurityFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setSecuritySecondText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setNotificationConfig(state: MutableState<NotificationConfig>, config: NotificationConfig) {
    state.value = config
}

internal fun setStorageUsage(state: MutableState<Triple<Long, Long, Long>>, triple: Triple<Long, Long, Long>) {
    // All three values are replaced in one write, so readers never see a mix of old and new
    // numbers.
    state.value = triple
}

internal fun setChatStorageEntries(state: MutableState<List<ChatStorageEntry>>, list: List<ChatStorageEntry>) {
    state.value = list
}

internal fun setAutoDownloadConfig(state: MutableState<AutoDownloadConfig>, config: AutoDownloadConfig) {
    state.value = config
}

internal fun setAloProxyConfig(state: MutableState<AloProxyConfig>, config: AloProxyConfig) {
    state.value = config
}

internal fun setStorageFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setStorageSecondText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setFolderPaths(state: MutableState<List<String>>, list: List<String>) {
    state.value = list
}

internal fun setFolderFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setFolderSelectedIndex(state: MutableState<Int?>, integer: Int?) {
    state.value = integer
}

internal fun setFolderSecondText(state: MutableState<String>, s: String) {
    state.value = s
}
