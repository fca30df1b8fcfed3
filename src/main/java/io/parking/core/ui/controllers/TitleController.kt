/*
 * Shows one string resource as the title. The secondary constructor stores the resource id in the
 * args bundle, bind reads it back, and details is never set.
 */
package io.parking.core.ui.controllers

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A screen that shows its title alone.
 */
class TitleController(args: Bundle) : ScreenController(args) {

    constructor(@StringRes titleId: Int) : this(Bundle().apply { putInt(TITLE_ID, titleId) })

    override fun bind(title: TextView, details: TextView) {
        title.setText(args.getInt(TITLE_ID))
    }

    companion object {
        private const val TITLE_ID = "title_id"
    }
}
