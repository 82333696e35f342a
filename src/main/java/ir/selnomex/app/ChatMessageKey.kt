package ir.selnomex.app

/** A chat list row's key: the message id, so a row keeps its state when the list reloads. */
internal fun chatMessageKey(msg: ChatMessage): Any = msg.id
