package ir.selnomex.app

/**
 * Returns each room's id, typed Any? to fit generic key lambdas.
 */
private val roomIdSelector: (OnlineRoom) -> Any? = { it.id }
