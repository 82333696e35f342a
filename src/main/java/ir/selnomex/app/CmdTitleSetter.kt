package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Stores the raw text; the add action trims it and refuses a blank title.
 */
internal fun CmdTitleSetter(cmdTitle: MutableState<String>): (String) -> Unit = { cmdTitle.value = it }
