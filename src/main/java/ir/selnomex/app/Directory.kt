/*
 * Answers lookups about people against two sources: a fixed list of special accounts and a mutable
 * map of cached peers, which pairs a public id with a normalized phone. Every phone input passes
 * through normalizePhone before it is compared, and public ids are compared ignoring case. Lookups
 * search the fixed list first, so it wins over a cached entry with the same id or phone. The map
 * starts empty; loadSavedPeers fills it from Store, and saveOfflineUser writes to both the map and
 * Store.
 */
package ir.selnomex.app

import android.content.Context

object Directory {
    const val DEV_GROUP_ID = "GROUP_DEVELOPER"
    const val DEV_GROUP_NAME = "\u062f\u0648\u0644\u0648\u067e\u0631"

    /**
     * Each entry holds a normalized phone, a SHA-256 hash of a developer id, a public id and a
     * role; logins are checked by comparing hashes.
     */
    private val specialAccounts = listOf(
        InternalSpecialAccount("09000000001", Crypto.sha256("IDDowner"),   "IDPublic1", SpecialRole.OWNER),
        InternalSpecialAccount("09000000002",    Crypto.sha256("IDDowner2"),   "IDpublic2", SpecialRole.OWNER_2),
        InternalSpecialAccount("09000000003", Crypto.sha256("IDDteacher"), "IDpublic3", SpecialRole.TEACHER),
        InternalSpecialAccount("09000000004", Crypto.sha256("IDDstudent"), "IDpublic4", SpecialRole.STUDENT),
        InternalSpecialAccount("09000000005",    Crypto.sha256("IDDtest"),     "IDpublic5", SpecialRole.TESTER),
        InternalSpecialAccount("09000000006",    Crypto.sha256("IDDtest1"),    "IDpublic6", SpecialRole.TESTER),
        InternalSpecialAccount("09000000007",    Crypto.sha256("IDDtest2"),    "IDpublic7", SpecialRole.TESTER),
        InternalSpecialAccount("09000000008",    Crypto.sha256("IDDtest3"),    "IDpublic8", SpecialRole.TESTER),
    )

    /**
     * Keys are public ids as trimmed on save, and values are normalized phones.
     */
    private val dynamicCache = mutableMapOf<String, String>()

    // Keeps digits only and maps "98XXXXXXXXXX" / "9XXXXXXXXX" to the local "09..." form
    fun normalizePhone(raw: String): String {
        val digits = raw.filter { it.isDigit() }
        return when {
            // For example, "+98 912 345 6789" gives the digits "989123456789", which are 12 long,
            // so the result is "09123456789".
            digits.startsWith("98") && digits.length == 12 -> "0" + digits.substring(2)
            // "9123456789" becomes "09123456789"; other lengths come back as bare digits, so an
            // input that is already "0912..." stays as it is.
            digits.startsWith("9") && digits.length == 10  -> "0" + digits
            else -> digits
        }
    }

    fun isSpecialDeveloperPhone(phone: String): Boolean {
        val normalized = normalizePhone(phone)
        return specialAccounts.any { it.phoneNormalized == normalized }
    }

    fun isSpecialDeveloperPublicId(publicId: String): Boolean {
        // " @IDpublic1" becomes "IDpublic1" and matches "IDPublic1" because case is ignored.
        val normalized = publicId.trim().removePrefix("@")
        return specialAccounts.any { it.publicId.equals(normalized, ignoreCase = true) }
    }

    /**
     * Reads only the session's flag and never consults the account list.
     */
    fun isVipSession(session: UserSession): Boolean {
        return session.isDeveloper
    }

    fun verifyDeveloperLogin(phone: String, enteredDevId: String): PublicProfile? {
        val normalizedPhone = normalizePhone(phone)
        // The entered id is trimmed before hashing, so surrounding spaces don't change the hash;
        // the phone and the hash must match the same entry, otherwise the result is null.
        val inputHash = Crypto.sha256(enteredDevId.trim())
        val match = specialAccounts.firstOrNull {
            it.phoneNormalized == normalizedPhone && it.devIdHash == inputHash
        } ?: return null
        return PublicProfile(
            match.publicId,
            "${match.publicId} (${match.role.persianTitle})",
            match.role,
            true
        )
    }

    fun getRoleForPhone(phone: String): SpecialRole {
        val normalized = normalizePhone(phone)
       // A phone that is not found gives REGULAR rather than null.
       return specialAccounts.firstOrNull { it.phoneNormalized == normalized }?.role ?: SpecialRole.REGULAR

    }

    fun getRoleForPublicId(publicId: String): SpecialRole {
        val normalized = publicId.trim().removePrefix("@")
        return specialAccounts.firstOrNull { it.publicId.equals(normalized, ignoreCase = true) }?.role ?: SpecialRole.REGULAR
    }

    fun getPeerPublicProfiles(myPublicId: String, includeDevs: Boolean): List<PublicProfile> {
        val devGroup = if (includeDevs) {
            specialAccounts
                .filter { !it.publicId.equals(myPublicId, ignoreCase = true) }
                .map { PublicProfile(it.publicId, "${it.publicId} • ${it.role.persianTitle}", it.role, true) }
        } else emptyList()

        // Cached peers use their id as the display name and get REGULAR.
        val cachedList = dynamicCache.keys
            .filter { !it.equals(myPublicId, ignoreCase = true) }
            .map { PublicProfile(it, it, SpecialRole.REGULAR, false) }

        val seen = mutableSetOf<String>()
        // seen holds lowercased ids, and add returns false for a repeat, so only the first copy is
        // kept; developers come first, so they win over cached duplicates.
        return (devGroup + cachedList).filter { seen.add(it.publicId.lowercase()) }
    }

    fun getAllDeveloperPhonesExcept(myPublicId: String): List<String> {
        return specialAccounts
            .filter { !it.publicId.equals(myPublicId, ignoreCase = true) }
            .map { it.phoneNormalized }
    }

    internal fun resolvePhoneInternal(publicId: String): String? {
        // Only trimming is done here; a leading "@" is not removed, unlike the role lookups.
        val clean = publicId.trim()
        specialAccounts.firstOrNull { it.publicId.equals(clean, ignoreCase = true) }?.let {
            return it.phoneNormalized
        }
        return dynamicCache.entries.firstOrNull { it.key.equals(clean, ignoreCase = true) }?.value
    }

    fun hasOfflinePeer(publicId: String): Boolean = resolvePhoneInternal(publicId) != null

    fun resolvePublicIdByPhone(rawPhone: String): String? {
        val normalized = normalizePhone(rawPhone)
        specialAccounts.firstOrNull { it.phoneNormalized == normalized }?.let { return it.publicId }
        // Stored values are normalized again before the comparison.
        return dynamicCache.entries.firstOrNull { normalizePhone(it.value) == normalized }?.key
    }

    fun saveOfflineUser(context: Context, publicId: String, rawPhone: String) {
        val normalized = normalizePhone(rawPhone)
        // A phone with no digits normalizes to blank, so nothing is saved.
        if (normalized.isNotBlank() && publicId.isNotBlank()) {
            dynamicCache[publicId.trim()] = normalized
            Store.saveCachedPeer(context, publicId.trim(), normalized)
        }
    }

    fun loadSavedPeers(context: Context) {
        // putAll overwrites any key that is already present with the stored value.
        dynamicCache.putAll(Store.loadCachedPeers(context))
    }
}
