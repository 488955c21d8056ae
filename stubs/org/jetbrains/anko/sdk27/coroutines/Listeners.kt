/** Stand-in for Anko's listener helpers (org.jetbrains.anko.sdk27.coroutines, not served by any registry): plain lambdas, no coroutines; written from this app's calls. */
package org.jetbrains.anko.sdk27.coroutines

import android.view.MotionEvent
import android.view.View

/** Calls [handler] with (view, scrollX, scrollY, oldScrollX, oldScrollY) on every scroll. */
fun View.onScrollChange(handler: (View?, Int, Int, Int, Int) -> Unit) =
    setOnScrollChangeListener { v, x, y, oldX, oldY -> handler(v, x, y, oldX, oldY) }

/** Calls [handler] on every touch and leaves the event to the view (the listener returns false). */
fun View.onTouch(handler: (View, MotionEvent) -> Unit) =
    setOnTouchListener { v, event ->
        handler(v, event)
        false
    }
