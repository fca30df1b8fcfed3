/*
 * Parses a PaymentOption with the app's Gson from one JSON template, into which each test splices
 * its own wallet_items field. The tests check how offerBalance and offerCost derive from the
 * wallet items. They also check that the ArrayList type converters for LineItem and PaymentOption
 * round-trip their values.
 */
package io.parking.core.data.payments

import io.parking.core.app
import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.lineitem.LineItemArrayListTypeConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A payment option as the server sends it (offerBalance / offerCost), and the ArrayList type converters. */
@RunWith(RobolectricTestRunner::class)
class PaymentOptionTest {

    /**
     * The spliced text sits just before "wallet", so a non-empty argument must end with a comma.
     * The empty string leaves the field out.
     */
    private fun option(walletItems: String) = app.gson.fromJson(
        """{"payment_methods": ["wallet", "visa"], "total": 3.5, "adjustments": -0.5,
            "items": [{"type": "parking", "amount": 3.0}, {"type": "fee", "amount": 0.5}],
            "end_time": "2030-01-01T12:00:00+02:00", $walletItems
            "wallet": {"id": 11}, "offer": {"id": 3, "name": "Early bird", "description": "Before 9",
            "payment_methods": ["wallet"]}, "wallet_attributes": {"auto_recharge_enabled": true,
            "has_funding_source": false, "recharge_required": true}}""",
        PaymentOption::class.java
    )

    @Test
    fun offerBalanceAndCostComeFromTheWalletItems() {
        val option = option(
            """"wallet_items": [{"type": "offer", "amount": 1.0}, {"type": "charge_amount", "amount": 2.25},
                {"type": "charge_value", "amount": 20.0}],"""
        )
        // offerBalance takes the charge_value amount (20.0) and offerCost the charge_amount amount
        // (2.25). The "offer" item affects neither.
        assertEquals(20f, option.offerBalance)
        assertEquals(2.25f, option.offerCost)
    }

    @Test
    fun missingOrNullWalletItemsGiveNoBalanceAndZeroCost() {
        // Wallet items holding only an offer item, a JSON null and an absent field each give a
        // null balance and a cost of 0.
        for (walletItems in listOf(""""wallet_items": [{"type": "offer", "amount": 1.0}],""", """"wallet_items": null,""", "")) {
            val option = option(walletItems)
            assertNull(option.offerBalance)
            assertEquals(0f, option.offerCost)
        }
    }

    @Test
    fun arrayListConvertersRoundTrip() {
        val items = arrayListOf(LineItem("parking", 3f), LineItem("fee", 0.5f))
        assertEquals(items, LineItemArrayListTypeConverter.fromString(LineItemArrayListTypeConverter.fromArrayList(items)))

        val option = option(""""wallet_items": [{"type": "charge_value", "amount": 20.0}],""")
        val stored = PaymentOptionArrayListTypeConverter.fromArrayList(arrayListOf(option))
        val read = PaymentOptionArrayListTypeConverter.fromString(stored).single()
        // Comparing the Gson output covers every field without relying on an equals of
        // PaymentOption.
        assertEquals(app.gson.toJson(option), app.gson.toJson(read))
        // The end time keeps its +02:00 offset. OffsetDateTime.toString leaves out the seconds
        // when they are zero.
        assertEquals("2030-01-01T12:00+02:00", read.endTime.toString())
    }
}
