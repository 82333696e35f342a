package ir.selnomex.app

/**
 * Shared click handler for rows that should do nothing when tapped.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
