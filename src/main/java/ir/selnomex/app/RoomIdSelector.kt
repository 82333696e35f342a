package ir.selnomex.app

/**
 * Returns each room's id for key lambdas. Selects only room.id, so rooms sharing an id give the
 * same value.
 */
val RoomIdSelector = { room: OnlineRoom -> room.id }
