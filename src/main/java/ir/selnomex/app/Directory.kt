package ir.selnomex.app

import android.content.Context

object Directory {
    const val DEV_GROUP_ID = "GROUP_DEVELOPER"
    const val DEV_GROUP_NAME = "\u062f\u0648\u0644\u0648\u067e\u0631"

    private val specialAccounts = listOf(
        InternalSpecialAccount("09000000001", "20000:5AhanqI4yBRUh3TZCvlLew==:PoIPW+byn8/Z0ALX+nqBAAIKSYDsvmHFbxtYO1Os1Jw=",   "IDPublic1", SpecialRole.OWNER),
        InternalSpecialAccount("09000000002",    "20000:kBIm4mt4dAt3AYQZjj7Kmg==:1zyv/xl9rGiJA17hv3AEaYmFTtAtKbO6QwB5ip4e6oc=",   "IDpublic2", SpecialRole.OWNER_2),
        InternalSpecialAccount("09000000003", "20000:xzc6u5ZnsN/Z0+xeF0dztQ==:YIUlzjz3cEh+zn2esJvKoavExy3B3utdoGmQhjDMi+s=", "IDpublic3", SpecialRole.TEACHER),
        InternalSpecialAccount("09000000004", "20000:IiaIReW+73WrdHxSM4xMhw==:o2CS/OphuM/KH6/g9CVCeYoLWAENqA1nUrNhl/bSFaA=", "IDpublic4", SpecialRole.STUDENT),
        InternalSpecialAccount("09000000005",    "20000:eZXYwXGTMgJvg7aX1hZyUQ==:9fJvozj23PjmHFftivprgFusisOXu/F0Choz8Nnp5ek=",     "IDpublic5", SpecialRole.TESTER),
        InternalSpecialAccount("09000000006",    "20000:cVSh1ES63oAdKcoWQ0+VUA==:/mqLBlLNhtmUUjRQkwsrp2NbIirHrmxArarmZ/BrKLk=",    "IDpublic6", SpecialRole.TESTER),
        InternalSpecialAccount("09000000007",    "20000:TjmXTMN3g5mi6N2CBiKkcg==:nj+gVYGddlKN1ZZyra7I2J83QGUN/jVMNi490BqH8sE=",    "IDpublic7", SpecialRole.TESTER),
        InternalSpecialAccount("09000000008",    "20000:gQRJsMLXi7J3ze09Tj4Smw==:UVT7ZcqRzInRyYFHjs8YKoPJu5lRxoxMbAjlQZcEJzo=",    "IDpublic8", SpecialRole.TESTER),
    )

    private val dynamicCache = mutableMapOf<String, String>()

    // Keeps digits only and maps "98XXXXXXXXXX" / "9XXXXXXXXX" to the local "09..." form
    fun normalizePhone(raw: String): String {
        val digits = raw.filter { it.isDigit() }
        return when {
            digits.startsWith("98") && digits.length == 12 -> "0" + digits.substring(2)
            digits.startsWith("9") && digits.length == 10  -> "0" + digits
            else -> digits
        }
    }

    fun isSpecialDeveloperPhone(phone: String): Boolean {
        val normalized = normalizePhone(phone)
        return specialAccounts.any { it.phoneNormalized == normalized }
    }

    fun isSpecialDeveloperPublicId(publicId: String): Boolean {
        val normalized = publicId.trim().removePrefix("@")
        return specialAccounts.any { it.publicId.equals(normalized, ignoreCase = true) }
    }

    fun isVipSession(session: UserSession): Boolean {
        return session.isDeveloper
    }

    fun verifyDeveloperLogin(phone: String, enteredDevId: String): PublicProfile? {
        val normalizedPhone = normalizePhone(phone)
        val match = specialAccounts.firstOrNull {
            it.phoneNormalized == normalizedPhone && Crypto.verifySecret(enteredDevId.trim(), it.devIdHash)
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

        val cachedList = dynamicCache.keys
            .filter { !it.equals(myPublicId, ignoreCase = true) }
            .map { PublicProfile(it, it, SpecialRole.REGULAR, false) }

        val seen = mutableSetOf<String>()
        return (devGroup + cachedList).filter { seen.add(it.publicId.lowercase()) }
    }

    fun getAllDeveloperPhonesExcept(myPublicId: String): List<String> {
        return specialAccounts
            .filter { !it.publicId.equals(myPublicId, ignoreCase = true) }
            .map { it.phoneNormalized }
    }

    internal fun resolvePhoneInternal(publicId: String): String? {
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
        return dynamicCache.entries.firstOrNull { normalizePhone(it.value) == normalized }?.key
    }

    fun saveOfflineUser(context: Context, publicId: String, rawPhone: String) {
        val normalized = normalizePhone(rawPhone)
        if (normalized.isNotBlank() && publicId.isNotBlank()) {
            dynamicCache[publicId.trim()] = normalized
            Store.saveCachedPeer(context, publicId.trim(), normalized)
        }
    }

    fun loadSavedPeers(context: Context) {
        dynamicCache.putAll(Store.loadCachedPeers(context))
    }
}
