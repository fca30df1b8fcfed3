/*
 * Describes one way to pay: the accepted method names, a total with its line items and
 * adjustments, an end time, and optional wallet, offer and wallet-status data, with fields mapped
 * from snake_case JSON names. The nested enums hold key and method names. The two derived values
 * search the wallet items by the lowercased key names.
 */
package io.parking.core.data.payments

import com.google.gson.annotations.SerializedName
import io.parking.core.data.lineitem.LineItem
import java.util.ArrayList
import org.threeten.bp.OffsetDateTime

class PaymentOption (
        @SerializedName("payment_methods") var paymentMethods : ArrayList<String>,
        var total : Float,
        var items: ArrayList<LineItem>,
        var adjustments: Float,
        @SerializedName("end_time") var endTime : OffsetDateTime,
        @SerializedName("wallet_items") var walletItems : ArrayList<LineItem>?,
        var wallet: ShortWallet?,
        var offer : ShortOffer?,
        @SerializedName("wallet_attributes")
        var walletAttributes : WalletAttributes?) {

    enum class PaymentOptionKeys {
        OFFER, WALLET, CHARGE_AMOUNT, CHARGE_VALUE, REMAINING_BALANCE, PAYPAL
    }

    enum class PaymentOptionCreditCards {
        AMEX, VISA, MASTERCARD, DISCOVER
    }

    enum class PaymentMethodTypes {
        CREDIT_CARD, PAYPAL, OFFER, WALLET, GOOGLEPAY
    }

    data class ShortWallet(
            var id : Long)

    data class ShortOffer (
            var id : Long,
            var name : String,
            var description : String,
            @SerializedName("payment_methods")
            var paymentMethods : ArrayList<String> )

    data class WalletAttributes (
            @SerializedName("auto_recharge_enabled")
            var autoRechargeEnabled : Boolean,
            @SerializedName("has_funding_source")
            var hasFundingSource : Boolean,
            @SerializedName("recharge_required")
            var rechargeRequired : Boolean)

    /**
     * Amount of the first wallet item typed "charge_value"; null when there are no wallet items or
     * none match.
     */
    val offerBalance : Float?
        get() = walletItems?.firstOrNull { it.type == PaymentOptionKeys.CHARGE_VALUE.name.toLowerCase() }?.amount
    /**
     * Same lookup for "charge_amount", but falls back to 0 when the list is null or has no match,
     * so callers always get a number.
     */
    val offerCost : Float
        get() = walletItems?.firstOrNull { it.type == PaymentOptionKeys.CHARGE_AMOUNT.name.toLowerCase() }?.amount ?: 0f

}
