/*
 * Shows the H5 game in a full-screen WebView and links it both ways to PublicationSDK. The page
 * calls native code through the AndroidToJs object; SDK results come back either as JavaScript
 * calls made through callJsMethod or as toasts. Each onCreate registers new login, logout and pay
 * callbacks that capture this screen's WebView, so a recreated screen gets results on its own
 * page. The callbacks are set before loadUrl, so any bridge call from the page already finds them.
 */
package com.jz.moliyh.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Process
import android.webkit.WebView
import android.widget.Toast
import com.jz.moliyh.BuildConfig
import com.jz.moliyh.R
import com.jz.moliyh.util.callJsMethod
import com.jz.moliyh.util.hideSystemNavigationBar
import com.jz.moliyh.webview.AndroidToJs
import com.jz.publication.PublicationSDK
import com.jz.publication.callback.ExitCallback
import com.jz.publication.callback.LoginCallback
import com.jz.publication.callback.LogoutCallback
import com.jz.publication.callback.PayCallback
import org.json.JSONObject

/**
 * The game screen (the manifest's MAIN_ACTIVITY): the H5 game in a WebView, joined to the SDK by
 * [AndroidToJs].
 */
class WebActivity : BaseActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        hideSystemNavigationBar(window)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // The page's script reaches the bridge under this global name, and the tests look the
        // interface up by it.
        webView.addJavascriptInterface(AndroidToJs(webView), "AndroidToJs")

        PublicationSDK.setLoginCallback(object : LoginCallback {
            // The message is inserted unquoted into setLoginMsg(...), so it has to be JSON text
            // already; the tests parse it as an object.
            override fun onSuccess(msg: String) = callJsMethod(webView, "setLoginMsg", msg)

            override fun onFailure(msg: String?, code: Int) = showMessage(msg)
        })
        PublicationSDK.setLogoutCallback(object : LogoutCallback {
            // A plain message is wrapped before it is sent, so a message "ok" becomes
            // setLogoutMsg({"msg":"ok"}).
            override fun onSuccess(msg: String) =
                callJsMethod(webView, "setLogoutMsg", JSONObject().put("msg", msg).toString())

            override fun onFailure(msg: String?, code: Int) = showMessage(msg)
        })
        PublicationSDK.setPayCallback(object : PayCallback {
            override fun onFailure(msg: String?, code: Int) = showMessage(msg)
        })

        webView.loadUrl(BuildConfig.HTTP_ENTER_URL)
    }

    /**
     * runOnUiThread lets SDK callbacks report failures from any thread.
     */
    private fun showMessage(msg: String?) = runOnUiThread { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }

    override fun onBackPressed() {
        PublicationSDK.exit(this, object : ExitCallback {
            override fun onSuccess() {
                finish()
                // Killing the process after finish ends the app completely, including every
                // in-memory singleton. The back-press test checks both steps.
                Process.killProcess(Process.myPid())
            }
        })
    }
}
