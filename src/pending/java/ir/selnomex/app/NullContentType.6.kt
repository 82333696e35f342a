package ir.selnomex.app

internal object NullContentType : Function1<Any?, Void?> {
    /**
     * Ignores its argument and always returns null, which gives every row one shared content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
