package com.jz.moliyh.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: an androidx activity, as PermissionX needs.
 */
open class BaseActivity : AppCompatActivity()
