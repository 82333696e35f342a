/*
 * Starts entering content a third of its width in: 900 px starts at 300.
 */
package ir.selnomex.app

internal object BotCreatorSlideInOffset : (Int) -> Int {
    override fun invoke(offset: Int): Int = offset / 3
}
