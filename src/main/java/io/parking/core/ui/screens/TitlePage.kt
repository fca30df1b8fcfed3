/*
 * Base for pager fragments that show only a title. onCreateView inflates the shared screen layout
 * unattached and sets its title from the constructor's string resource.
 */
package io.parking.core.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.passportparking.mobile.parkvictoria.R

/**
 * A page of the main pager, showing its title.
 */
abstract class TitlePage(@StringRes private val titleId: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.screen, container, false).apply {
            // Only the title is set; details keeps whatever the layout defines.
            findViewById<TextView>(R.id.title).setText(titleId)
        }
}
