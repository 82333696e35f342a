package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Top-level state helpers for the AloV45 screens. Each function reads or writes one Compose state
// holder, such as a flag, a text field, a list or a selected item.

fun savedFlashcardStudyDialogLambda146(
    state: MutableIntState
) = state.intValue

fun savedFlashcardStudyDialogLambda149(
    state: MutableState<Boolean>
) = state.value

fun savedFlashcardStudyDialogLambda150(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun welcomeOnboardingScreenLambda2(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

/**
 * The text is stored unchanged: no trimming or length check happens here, so an empty string is
 * stored like any other.
 */
fun newMessageFullScreenLambda13(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

/**
 * Only assigning value notifies readers; changing the contents of a list already held here goes
 * unseen, so a changed list must arrive as a new instance.
 */
fun newMessageFullScreenLambda22(
    state: MutableState<List<PhoneContactItem>>,
    items: List<PhoneContactItem>
) {
    state.value = items
}

fun fullCreateGroupScreenLambda34(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateGroupScreenLambda37(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateGroupScreenLambda40(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

private fun fullCreateGroupScreenLambda43(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateGroupScreenLambda46(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

/**
 * The selection is replaced whole, so a changed set must be a new set rather than the old one
 * mutated.
 */
fun fullCreateGroupScreenLambda52(
    state: MutableState<Set<String>>,
    values: Set<String>
) {
    state.value = values
}

fun fullCreateChannelScreenLambda67(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateChannelScreenLambda70(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateChannelScreenLambda73(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

private fun fullCreateChannelScreenLambda76(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateChannelScreenLambda79(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

fun fullCreateChannelScreenLambda85(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun myBotsDashboardScreenLambda93(
    state: MutableState<List<CustomBot>>,
    items: List<CustomBot>
) {
    state.value = items
}

/**
 * Null is accepted and stored as is.
 */
fun myBotsDashboardScreenLambda96(
    state: MutableState<CustomBot?>,
    bot: CustomBot?
) {
    state.value = bot
}

fun botManagementHubScreenLambda106(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

fun botManagementHubScreenLambda109(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda112(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda115(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda118(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda121(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

/**
 * Reading value during composition subscribes the caller, so it recomposes whenever the float
 * changes.
 */
private fun floatingChatOverflowMenuLambda136(
    state: State<Float>
) = state.value

fun floatingChatOverflowMenuLambda137(
    state: State<Float>
) = state.value

/**
 * intValue stores the Int without boxing it on each write.
 */
fun savedFlashcardStudyDialogLambda147(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}
