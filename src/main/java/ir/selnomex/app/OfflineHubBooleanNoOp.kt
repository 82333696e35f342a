package ir.selnomex.app

/**
 * Boolean callback that ignores its value, for places needing a handler.
 */
object OfflineHubBooleanNoOp : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
