/*
 * Adds the board game fragment as the whole screen content when the activity is first created.
 */
package com.belsaren.dsaz

import android.app.Activity
import android.os.Bundle
import com.belsaren.dsaz.ui.boardgame.BoardGameFragment

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding another would duplicate it.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, BoardGameFragment()).commit()
        }
    }
}
