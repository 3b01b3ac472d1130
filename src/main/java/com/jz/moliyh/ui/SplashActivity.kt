/*
 * Shows the splash layout without the navigation bar, requests phone-state and storage permissions
 * through PermissionX, then opens WebActivity. Denials trigger an explain or go-to-settings
 * dialog, but the final callback ignores the outcome, so the app continues either way.
 */
package com.jz.moliyh.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import com.jz.moliyh.R
import com.jz.moliyh.util.hideSystemNavigationBar
import com.permissionx.guolindev.PermissionX

class SplashActivity : BaseActivity() {

    val TAG = SplashActivity::class.java.simpleName

    /**
     * Both permissions are requested together in a single PermissionX call.
     */
    var perms = listOf<String>(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hideSystemNavigationBar(window)
        requestPermission()
    }

    private fun requestPermission() {
        PermissionX.init(this)
            .permissions(perms)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "为了更好的体验游戏，你需要开启下列必要的权限", getString(android.R.string.ok), getString(android.R.string.cancel))
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "为了更好的体验游戏，你需要去设置中手动开启下列必要的权限", getString(android.R.string.ok), getString(android.R.string.cancel))
            }
            .request { allGranted, grantedList, deniedList ->
                // Continue whether or not the permissions were granted
                goNext()
            }
    }

    private fun goNext() {
        startActivity(Intent(this, WebActivity::class.java))
        // Zero for both animations suppresses the transition, so the web screen appears instantly.
        overridePendingTransition(0, 0)
        // Removes the splash from the back stack so Back does not return here.
        finish()
    }
}
