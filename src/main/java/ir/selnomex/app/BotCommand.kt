/*
 * Models a bot command as a tree node whose subCommands nest further commands.
 */
package ir.selnomex.app

import java.util.UUID

data class BotCommand(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val type: String = "OUTPUT",
    val inputPrompt: String = "",
    val outputText: String = "",
    val subCommands: List<BotCommand> = emptyList()
)
