/** Stand-in for Anko's startActivity (org.jetbrains.anko, not served by any registry); written from this app's calls. */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts activity [T] from this context. */
inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))
