/*
 * A no-argument callback whose invoke has an empty body and does nothing.
 */
package ir.selnomex.app

/** کالبک خالی */
internal object ChatListRowNoopSecond : () -> Unit {
    override fun invoke() {}
}
