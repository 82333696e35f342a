/*
 * A no-argument callback that does no work when invoked.
 */
package ir.selnomex.app

/** کالبک خالی */
internal object TelegramHomeScreenNoopSecond : () -> Unit {
    override fun invoke() {}
}
