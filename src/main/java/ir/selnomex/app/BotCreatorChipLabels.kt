package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Labels of the command-type chips; the words match the add-command card's chips.

@Composable
internal fun BotCreatorOutputChipLabel() = Text("فقط خروجی")

@Composable
internal fun BotCreatorInputOutputChipLabel() = Text("ورودی + خروجی")

@Composable
internal fun BotCreatorSubmenuChipLabel() = Text("زیرگزینه")
