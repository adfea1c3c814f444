/*
 * Holds a payment error code and its description, which default to 0 and an empty string.
 */
package `in`.daldemex.gpstracker.model

data class PaymentError(var errorCode: Int = 0,
                        var errorDescription: String = "")
