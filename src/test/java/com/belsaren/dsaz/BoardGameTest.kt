/*
 * Drives the real activity under Robolectric. Each test starts MainActivity, clicks cell buttons
 * by index from zero to eight in row order, and checks the shown player name and icon, each cell's
 * drawable resource and the latest alert dialog. Moves alternate between the players starting with
 * player one, so the odd positions in a play sequence are player one's moves.
 */
package com.belsaren.dsaz

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BoardGameTest {
    private lateinit var activity: MainActivity
    private val cells = listOf(
        R.id.cell_one, R.id.cell_two, R.id.cell_three, R.id.cell_four, R.id.cell_five,
        R.id.cell_six, R.id.cell_seven, R.id.cell_eight, R.id.cell_nine
    )

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun cell(i: Int): ImageView = activity.requireViewById<android.view.View>(cells[i]).requireViewById(R.id.cell_button)
    private fun play(vararg moves: Int) = moves.forEach { cell(it).performClick() }
    /**
     * Compares drawables through the resource id the shadow recorded at creation, not by pixels.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId
    private fun name() = activity.requireViewById<TextView>(R.id.player_name).text.toString()
    private fun dialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

    private fun assertTurn(name: String, icon: Int) {
        assertEquals(name, name())
        assertEquals(icon, icon(activity.requireViewById(R.id.player_icon)))
    }

    private fun click(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Idling the main looper runs the work posted by the button click before the next
        // assertion reads the board.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertCells(icon: Int, vararg indexes: Int) = indexes.forEach { assertEquals(icon, icon(cell(it))) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun start_showsPlayerOneAndNineEmptyCells() {
        start()
        assertTurn("Player 1", R.drawable.player_one_icon)
        assertCells(R.drawable.empty_cell_icon, *IntArray(9) { it })
        println("To move: " + name())
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(screen))
        // Writes the screenshot under target, relative to the test working directory.
        File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun storedNames_areShownForEachPlayer() {
        // The names are committed before start, because they must already be stored when the
        // screen is first shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("players", Context.MODE_PRIVATE).edit()
            .putString("player_one_name", "Ann").putString("player_two_name", "Bob").commit()
        start()
        assertEquals("Ann", name())
        play(0)
        assertEquals("Bob", name())
    }

    @Test
    fun move_marksCellAndPassesTurn_takenCellIgnored() {
        start()
        play(4)
        assertCells(R.drawable.player_one_icon, 4)
        assertTurn("Player 2", R.drawable.player_two_icon)
        play(4)
        assertCells(R.drawable.player_one_icon, 4)
        assertTurn("Player 2", R.drawable.player_two_icon)
        play(0)
        assertCells(R.drawable.player_two_icon, 0)
        assertTurn("Player 1", R.drawable.player_one_icon)
    }

    @Test
    fun win_opensWinnerDialogAndLocksBoard_okCloses() {
        start()
        // Player one takes 3, 4 and 8, while player two completes the top row 0, 1 and 2.
        play(3, 0, 4, 1, 8, 2)
        assertEquals("Winner", dialog().title)
        assertEquals("Player 2 wins the game!", dialog().message)
        // Cells 6 and 7 stay empty, which shows that the board ignores clicks after a win.
        play(6, 7)
        assertCells(R.drawable.empty_cell_icon, 6, 7)
        click(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(false, ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertCells(R.drawable.player_two_icon, 2)
    }

    @Test
    fun fullBoard_tieOpensTieDialog_ninthWinningMoveOnlyWinner() {
        start()
        // Player one ends on 0, 2, 3, 7 and 8, and player two ends on 1, 4, 5 and 6, so no line is
        // complete and the game is a tie.
        play(0, 1, 2, 4, 3, 5, 7, 6, 8)
        assertEquals("Tie", dialog().title)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        click(AlertDialog.BUTTON_POSITIVE)
        // Here player one's ninth move at 8 completes the diagonal 0, 4, 8, and the dialog count
        // rising by only one shows that no tie dialog appears as well.
        play(0, 1, 2, 3, 4, 5, 7, 6, 8)
        assertEquals("Winner", dialog().title)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun restart_emptiesBoardAndGivesMoveToPlayerOne() {
        start()
        // Player one wins on the top row, and the positive button then restarts the game.
        play(0, 3, 1, 4, 2)
        click(AlertDialog.BUTTON_POSITIVE)
        assertCells(R.drawable.empty_cell_icon, *IntArray(9) { it })
        assertTurn("Player 1", R.drawable.player_one_icon)
        play(8)
        assertCells(R.drawable.player_one_icon, 8)
    }
}
