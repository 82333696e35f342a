package ir.selnomex.app

import android.content.Context

/**
 * Contacts whose registeredPublicId is null are dropped from the result.
 */
private fun loadRegisteredContacts(context: Context): List<PhoneContactItem> =
    OnlineBackend.loadAllDeviceContacts(context).filter { it.registeredPublicId != null }
