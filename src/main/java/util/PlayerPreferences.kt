/*
 * Reads the two player names from the private "players" store, returning null for any name not
 * stored.
 */
package util

import android.content.Context

class PlayerPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("players", Context.MODE_PRIVATE)

    fun getPlayerOneName(): String? = preferences.getString("player_one_name", null)

    fun getPlayerTwoName(): String? = preferences.getString("player_two_name", null)
}
