package com.veldazo.sdk

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 *
 * A simple activity for every page to inherit from
 *
 */
open class BaseActivity : AppCompatActivity(){


    override fun onCreate(savedInstanceState: Bundle?) {

        // Subclasses overriding onCreate must still call super, which Android requires.
        super.onCreate(savedInstanceState)
    }
}
