/*
 * Prepares the process: multidex support first, then the publication SDK.
 */
package com.jz.moliyh

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.jz.publication.PublicationSDK

class App : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate so secondary dex classes load in time.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        PublicationSDK.init(this)
    }
}
