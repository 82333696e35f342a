package ir.selnomex.app

/**
 * A built-in account of [Directory]: its phone in the local "09…" form, the salted hash of its
 * developer id ([Crypto.hashSecret], never the id itself), its public id and its role.
 */
internal data class InternalSpecialAccount(
    val phoneNormalized: String,
    val devIdHash: String,
    val publicId: String,
    val role: SpecialRole
)
