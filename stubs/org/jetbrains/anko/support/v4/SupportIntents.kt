/** Stand-in for Anko's Fragment startActivity (org.jetbrains.anko.support.v4, not served by any registry); written from this app's calls. */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/** Starts activity [T] from this fragment's activity. */
inline fun <reified T : Activity> Fragment.startActivity() = startActivity(Intent(requireActivity(), T::class.java))
