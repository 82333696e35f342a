/*
 * No-argument callback object whose invoke has an empty body.
 */
package ir.selnomex.app

internal object SettingsScreenEmptyAction3 : () -> Unit {
    override fun invoke() {}
}
