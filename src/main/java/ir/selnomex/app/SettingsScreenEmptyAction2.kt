/*
 * Callback object taking no arguments that does nothing when invoked.
 */
package ir.selnomex.app

internal object SettingsScreenEmptyAction2 : () -> Unit {
    override fun invoke() {}
}
