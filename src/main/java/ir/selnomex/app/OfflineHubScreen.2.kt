package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

// Small state accessors used by the OfflineHubScreen lambdas to read and write
// its Int, String and Boolean state.
private fun MutableIntState.readIntValue() = intValue
private fun MutableState<String>.readStringValue() = value
private fun MutableIntState.readIntState() = intValue
private fun MutableState<Boolean>.readFlagState() = value
/**
 * The write goes through the snapshot system, so composables that read this flag pick up the new
 * value on their next recomposition.
 */
private fun MutableState<Boolean>.writeFlagState(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlag() = value
private fun MutableState<Boolean>.writeFlag(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlagDownloadAll() = value
private fun MutableState<Boolean>.writeFlagDownloadAll(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlagYoutube() = value
private fun MutableState<Boolean>.writeFlagYoutube(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlagOption() = value
private fun MutableState<Boolean>.writeFlagOption(value: Boolean) { this.value = value }
private fun MutableState<String>.readStringAll() = value
private fun MutableState<String>.readStringFiltered() = value
private fun MutableState<String>.readStringPeers() = value
private fun MutableIntState.readIntPrefs() = intValue
private fun MutableState<Boolean>.readFlagAdvertising() = value
private fun MutableState<Boolean>.writeFlagAdvertising(value: Boolean) { this.value = value }
