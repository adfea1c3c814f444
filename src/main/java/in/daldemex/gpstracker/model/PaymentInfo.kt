/*
 * Carries one payment for a device: months to add, price, payment id, product code and unique id.
 * The companion holds two key strings.
 */
package `in`.daldemex.gpstracker.model

data class PaymentInfo(
    var deviceId: Long,
    var monthsToAdd: Int,
    var price: Int,
    var paymentId: String?,
    var productCode: String?,
    var uniqueId: String?
) : Extensible() {

    companion object {
        const val SE_CODE = "SECode"
        const val OPTIONAL_TAG = "optionalTag"
    }
}
