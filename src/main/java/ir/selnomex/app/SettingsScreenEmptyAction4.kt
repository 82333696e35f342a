/*
 * Callback object with no arguments; invoking it has no effect.
 */
package ir.selnomex.app

internal object SettingsScreenEmptyAction4 : () -> Unit {
    override fun invoke() {}
}
