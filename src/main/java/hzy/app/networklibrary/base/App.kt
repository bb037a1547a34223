package hzy.app.networklibrary.base

import android.app.Application

/**
 * The application of the network library: the global Context of prefs, requests and location.
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        /**
         * Set in onCreate. Calling instance() before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var app: App

        fun instance(): App = app
    }
}
