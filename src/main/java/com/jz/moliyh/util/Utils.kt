/*
 * Two helpers for the game screen: one sets immersive system UI flags on a window, and the other
 * runs a JavaScript call on a WebView.
 */
package com.jz.moliyh.util

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.webkit.WebView

/**
 * Immersive full screen: the navigation and status bars stay hidden until the user swipes.
 */
fun hideSystemNavigationBar(window: Window) {
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}

/**
 * Calls the page's JavaScript function [method] with [json], on the main thread.
 */
fun callJsMethod(webView: WebView, method: String, json: String) {
    // Posting to the main looper lets callers on any thread use the WebView. For example,
    // "setInitMsg" with {"a":1} evaluates setInitMsg({"a":1}).
    Handler(Looper.getMainLooper()).post { webView.evaluateJavascript("$method($json)", null) }
}
