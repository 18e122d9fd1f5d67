/*
 * Gives fragments a non-null context that throws when the fragment is detached.
 */
package com.belsaren.dsaz.ui.boardgame

import android.app.Fragment
import android.content.Context

abstract class BaseFragment : Fragment() {
    fun requireContext(): Context = context!!
}
