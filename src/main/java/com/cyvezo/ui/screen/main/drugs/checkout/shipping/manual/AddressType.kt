/*
 * Numbers the three address levels from province down to postal code.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.shipping.manual

enum class AddressType(val value: Int) {
    PROVINCE(0),
    DISTRICT(1),
    POSTAL_CODE(2)
}
