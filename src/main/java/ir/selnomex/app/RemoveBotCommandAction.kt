package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Removes the given command (matched by id) from the command list. */
internal class RemoveBotCommandAction(
    private val commands: MutableState<List<BotCommand>>,
    private val command: BotCommand
) : () -> Unit {
    /**
     * Removes every entry sharing this id, not just the first. If no entry matches, the list is
     * reassigned unchanged.
     */
    override fun invoke() { commands.value = commands.value.filterNot { it.id == command.id } }
}
