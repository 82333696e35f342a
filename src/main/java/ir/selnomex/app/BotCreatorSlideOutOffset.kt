/*
 * Exit target is a negative third of the width: 900 px ends at -300.
 */
package ir.selnomex.app

internal object BotCreatorSlideOutOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = -offset / 3
}
