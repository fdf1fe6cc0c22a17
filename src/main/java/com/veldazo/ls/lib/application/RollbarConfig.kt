/*
 * Starts Rollbar with the app's token and a backend endpoint, and reports caught exceptions to it.
 */
package com.veldazo.ls.lib.application

import android.content.Context
import com.rollbar.android.Rollbar
import com.rollbar.notifier.config.ConfigProvider
import com.veldazo.ls.lib.utils.Constants

class RollbarConfig {
    companion object {
        // Reports go to the backend's collector, under the app's flavour as environment.
        fun setInstance(context: Context, flavor: String) {
            Rollbar.init(context, Constants.rollBarToken, flavor, true, false, ConfigProvider { builder ->
                builder.endpoint(APIConfig.BACKEND + "/rollbar/api/1/item/").build()
            })
        }

        fun log(e: Exception) {
            // Nothing is logged when Rollbar.instance() returns null.
            Rollbar.instance()?.log(e)
        }
    }
}
