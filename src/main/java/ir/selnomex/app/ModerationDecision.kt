package ir.selnomex.app

/** Outcome of the avatar check: a ban, a warning with the image refused, or accepted. */
enum class ModerationDecision {
    CONFIRMED_BAN,
    REJECTED_WARNING,
    ALLOWED
}
