/*
 * Builds and immediately shows a two-button alert dialog. Each button runs its listener, if one is
 * given, and the dialog closes after any button click, even when the listener is null.
 */
package util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object DialogHelper {
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        positiveListener: DialogInterface.OnClickListener?,
        negativeText: String,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, positiveListener)
            .setNegativeButton(negativeText, negativeListener)
            .show()
    }
}
