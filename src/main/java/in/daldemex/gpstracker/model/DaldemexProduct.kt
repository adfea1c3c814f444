/*
 * Holds a purchasable product: its price, code, the months it adds, its display texts, its flags
 * and a priority. The no-arg constructor fills placeholder values with priority 1.
 */
package `in`.daldemex.gpstracker.model

class DaldemexProduct(
    var price: Int,
    var productCode: String,
    var monthsToAdd: Int,
    var active: Boolean,
    var title: String,
    var description: String,
    var popular: Boolean,
    var recommended: Boolean,
    var priority: Int
) : Extensible() {
    constructor() : this(
        0, "default", 0, false, "Contact Customer care",
        "", false, false, 1
    )

    companion object {
        val OPTIONAL_TAG = "optionalTag"
    }
}
