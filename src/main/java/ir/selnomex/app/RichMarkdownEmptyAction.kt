package ir.selnomex.app

private object RichMarkdownEmptyAction : (() -> Unit) {
    /**
     * Invoking this does nothing, so there is no side effect.
     */
    override fun invoke() { }
}
