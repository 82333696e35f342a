/*
 * A click action object that does nothing and returns Unit.
 */
package ir.selnomex.app

private object PreviewSmartToyRowClick : () -> Unit {
    override fun invoke() = Unit

}
