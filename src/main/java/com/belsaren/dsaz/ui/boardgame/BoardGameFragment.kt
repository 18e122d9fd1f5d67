/*
 * Runs a two-player tic-tac-toe game on a 3x3 grid of image buttons, with the board held as a
 * nine-slot int array in row-major order. Each cell tap passes an emptiness check into playCell,
 * which marks the board, draws currentIcon, counts the move, then calls checkWinner and updateTurn
 * in that order. The player to move comes from the parity of moveCount, and updateTurn must
 * refresh currentIcon before the next tap so the drawn icon matches the stored mark. Both win and
 * tie dialogs offer a restart through resetBoard. Player names come from stored preferences, with
 * string resources as fallback.
 */
package com.belsaren.dsaz.ui.boardgame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import util.DialogHelper
import util.PlayerPreferences
import com.belsaren.dsaz.R
import databinding.BoardGameBinding

class BoardGameFragment : BaseFragment() {

    private lateinit var playerOneName: String
    private lateinit var playerTwoName: String
    lateinit var sharedPref: PlayerPreferences
    /**
     * Marks placed since the last reset. An even count means player one moves next and an odd
     * count means player two. checkWinner also uses it for its five- and nine-move thresholds.
     */
    private var moveCount = 0
    /**
     * Drawable that the next playCell draws. Only updateTurn changes it, based on moveCount
     * parity.
     */
    private var currentIcon = R.drawable.player_one_icon
    // 0 = empty cell, 1 = player one, 2 = player two, 3 = game finished
    private var board = Array(9) { 0 }
    /**
     * Set by either dialog. It stops checkWinner from also showing a tie when the ninth move
     * completes a line.
     */
    private var gameOver = false
    private var separator = " "
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: BoardGameBinding? = null

    private fun showWinner() {
        // The name comes from the on-screen label, which still shows the player who just moved
        // because playCell calls checkWinner before updateTurn.
        DialogHelper.showDialog(
            requireContext(),
            getString(R.string.winner),
            binding.playerInfo.playerName.text.toString() + separator + getString(R.string.text_winner_message),
            getString(R.string.restart),
            { _, _ -> resetBoard() },
            getString(R.string.ok),
            null
        )
        gameOver = true
        // Lock every cell so no further moves are accepted
        for (i in 0 until 9) board[i] = 3
    }

    private fun checkWinner() {
        // Three marks by one player first exist after the fifth move (three for player one, two
        // for player two), so earlier moves skip the line checks.
        if (moveCount >= 5) {
            // Checks the three rows, three columns and two diagonals for each player. For example,
            // indices 0, 4 and 8 form the top-left to bottom-right diagonal.
            for (player in 1..2) {
                if (board[0] == player && board[1] == player && board[2] == player) showWinner()
                if (board[3] == player && board[4] == player && board[5] == player) showWinner()
                if (board[6] == player && board[7] == player && board[8] == player) showWinner()
                if (board[0] == player && board[3] == player && board[6] == player) showWinner()
                if (board[1] == player && board[4] == player && board[7] == player) showWinner()
                if (board[2] == player && board[5] == player && board[8] == player) showWinner()
                if (board[0] == player && board[4] == player && board[8] == player) showWinner()
                if (board[2] == player && board[4] == player && board[6] == player) showWinner()
            }
        }
        // A full board with no winner is a tie. With the gameOver guard, a line completed on the
        // ninth move shows only the winner dialog.
        if (moveCount == 9 && !gameOver) showTieDialog()
    }

    /**
     * Called from the dialogs' restart buttons. Because moveCount becomes 0, updateTurn sets
     * player one's name and icon again.
     */
    private fun resetBoard() {
        for (i in 0 until 9) board[i] = 0
        resetCellImage(binding.boardGame.cellOne.cellButton)
        resetCellImage(binding.boardGame.cellTwo.cellButton)
        resetCellImage(binding.boardGame.cellThree.cellButton)
        resetCellImage(binding.boardGame.cellFour.cellButton)
        resetCellImage(binding.boardGame.cellFive.cellButton)
        resetCellImage(binding.boardGame.cellSix.cellButton)
        resetCellImage(binding.boardGame.cellSeven.cellButton)
        resetCellImage(binding.boardGame.cellEight.cellButton)
        resetCellImage(binding.boardGame.cellNine.cellButton)

        moveCount = 0
        gameOver = false
        updateTurn()
    }

    private fun playCell(button: ImageButton, idx: Int) {
        // Parity is read before the increment. At moveCount 0 player one's mark (1) is stored, and
        // at moveCount 1 player two's mark (2) is stored.
        if (moveCount % 2 == 0) board[idx] = 1
        else board[idx] = 2
        button.setImageResource(currentIcon)
        // The increment comes before checkWinner so that its thresholds count this move.
        moveCount++
        checkWinner()
        updateTurn()
    }

    private fun resetCellImage(button: ImageButton) {
        button.setImageResource(R.drawable.empty_cell_icon)
    }

    private fun updateTurn() {
        // Once nine moves are made, the label and icon are left on the last mover and checkWinner
        // runs again instead.
        if (moveCount < 9) {
            if (moveCount % 2 == 0) {
                binding.playerInfo.playerName.text = playerOneName
                currentIcon = R.drawable.player_one_icon
                binding.playerInfo.playerIcon.setImageResource(R.drawable.player_one_icon)
            } else {
                binding.playerInfo.playerName.text = playerTwoName
                currentIcon = R.drawable.player_two_icon
                binding.playerInfo.playerIcon.setImageResource(R.drawable.player_two_icon)
            }
        } else checkWinner()
    }

    private fun setupClickListeners() {
        // Each listener passes its button's row-major index, 0 to 8. Taps on filled or locked
        // cells do nothing.
        binding.boardGame.cellOne.cellButton.setOnClickListener {
            if (isCellEmpty(board[0])) playCell(
                binding.boardGame.cellOne.cellButton,
                0
            )
        }
        binding.boardGame.cellTwo.cellButton.setOnClickListener {
            if (isCellEmpty(board[1])) playCell(
                binding.boardGame.cellTwo.cellButton,
                1
            )
        }
        binding.boardGame.cellThree.cellButton.setOnClickListener {
            if (isCellEmpty(board[2])) playCell(
                binding.boardGame.cellThree.cellButton,
                2
            )
        }
        binding.boardGame.cellFour.cellButton.setOnClickListener {
            if (isCellEmpty(board[3])) playCell(
                binding.boardGame.cellFour.cellButton,
                3
            )
        }
        binding.boardGame.cellFive.cellButton.setOnClickListener {
            if (isCellEmpty(board[4])) playCell(
                binding.boardGame.cellFive.cellButton,
                4
            )
        }
        binding.boardGame.cellSix.cellButton.setOnClickListener {
            if (isCellEmpty(board[5])) playCell(
                binding.boardGame.cellSix.cellButton,
                5
            )
        }
        binding.boardGame.cellSeven.cellButton.setOnClickListener {
            if (isCellEmpty(board[6])) playCell(
                binding.boardGame.cellSeven.cellButton,
                6
            )
        }
        binding.boardGame.cellEight.cellButton.setOnClickListener {
            if (isCellEmpty(board[7])) playCell(
                binding.boardGame.cellEight.cellButton,
                7
            )
        }
        binding.boardGame.cellNine.cellButton.setOnClickListener {
            if (isCellEmpty(board[8])) playCell(
                binding.boardGame.cellNine.cellButton,
                8
            )
        }
    }

    private fun showTieDialog() {
        DialogHelper.showDialog(
            requireContext(),
            getString(R.string.tie),
            getString(R.string.text_tie_message),
            getString(R.string.restart),
            { _, _ -> resetBoard() },
            getString(R.string.ok),
            null
        )
        gameOver = true
    }

    /**
     * Throws if used outside the view's lifetime.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BoardGameBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPref = PlayerPreferences(activity)

        // A missing stored name falls back to the default string resource.
        playerOneName = sharedPref.getPlayerOneName() ?: getString(R.string.player_one_name)
        playerTwoName = sharedPref.getPlayerTwoName() ?: getString(R.string.player_two_name)

        binding.playerInfo.playerName.text = playerOneName
        // currentIcon starts as player one's icon, which matches moveCount 0.
        binding.playerInfo.playerIcon.setImageResource(currentIcon)
        setupClickListeners()
    }

    private fun isCellEmpty(cell: Int): Boolean {
        // Only 0 counts as empty, so both players' marks and the locked value 3 block a move.
        return cell == 0
    }
}
