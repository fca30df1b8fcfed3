package io.parking.core.data.termsconditions

import android.content.Context

/**
 * Whether the user has accepted the terms and conditions documents, kept on the device.
 */
class TermsAndConditionsRepository(context: Context) {
    private val preferences = context.getSharedPreferences("terms_and_conditions", Context.MODE_PRIVATE)

    fun updateAllDocuments(accepted: Boolean) {
        preferences.edit().putBoolean("all_documents_accepted", accepted).commit()
    }
}
