package ir.selnomex.app

/**
 * Selects only room.id, so rooms sharing an id give the same value.
 */
val RoomIdSelector = { room: OnlineRoom -> room.id }
