// Stand-in for Prebid Mobile's initialization status (an ad service that can't be had here).
package org.prebid.mobile.api.data

enum class InitializationStatus {
    SUCCEEDED,
    FAILED;

    var description: String? = null
}
