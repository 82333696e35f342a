package ir.selnomex.app

/**
 * Every permission outcome is discarded, whether granted or denied. Nothing is stored or retried.
 */
private class MeshPermissionResultHandler : (Map<String, Boolean>) -> Unit {
    override fun invoke(result: Map<String, Boolean>) {
        // The permission result is ignored.
    }
}
