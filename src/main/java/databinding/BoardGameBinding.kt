/*
 * Binds the board_game layout into nested holders: a player info panel and a board of nine cells.
 * Each holder looks up its views inside its own subtree, so one shared id such as cell_button
 * resolves separately in every cell. Views are resolved once, at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.belsaren.dsaz.R

/**
 * View binding of layout board_game, written by hand: Maven has no binding generator.
 */
class BoardGameBinding(val root: View) {
    /**
     * requireViewById throws when an id is missing, so a layout mismatch fails at binding time
     * rather than at first use.
     */
    val playerInfo = PlayerInfo(root.requireViewById(R.id.player_info))
    val boardGame = BoardGame(root.requireViewById(R.id.board_game))

    class PlayerInfo(view: View) {
        val playerName: TextView = view.requireViewById(R.id.player_name)
        val playerIcon: ImageView = view.requireViewById(R.id.player_icon)
    }

    class BoardGame(view: View) {
        val cellOne = Cell(view.requireViewById(R.id.cell_one))
        val cellTwo = Cell(view.requireViewById(R.id.cell_two))
        val cellThree = Cell(view.requireViewById(R.id.cell_three))
        val cellFour = Cell(view.requireViewById(R.id.cell_four))
        val cellFive = Cell(view.requireViewById(R.id.cell_five))
        val cellSix = Cell(view.requireViewById(R.id.cell_six))
        val cellSeven = Cell(view.requireViewById(R.id.cell_seven))
        val cellEight = Cell(view.requireViewById(R.id.cell_eight))
        val cellNine = Cell(view.requireViewById(R.id.cell_nine))
    }

    /**
     * The cell_button lookup is scoped to this cell's view, which is why the nine cells can reuse
     * a single id.
     */
    class Cell(view: View) {
        val cellButton: ImageButton = view.requireViewById(R.id.cell_button)
    }

    companion object {
        /**
         * With attachToParent true, the inflater returns the parent rather than the inflated
         * layout, so the root would not be the board layout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            BoardGameBinding(inflater.inflate(R.layout.board_game, parent, attachToParent))
    }
}
