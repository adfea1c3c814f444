/*
 * Links an owner and a device to a viewer's email and name. The no-arg constructor sets all ids to
 * 0 and leaves both strings null.
 */
package `in`.daldemex.gpstracker.model

data class TrackingPermission(
    var ownerId: Long,
    var viewerEmail: String?,
    var deviceId: Long,
    var viewerName: String?,
    var id: Long?
) {
    constructor() : this(0, null, 0, null, 0)
}
