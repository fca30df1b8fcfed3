/*
 * Base for Conductor controllers sharing the screen layout. onCreateView inflates that layout and
 * hands its title and details views to the subclass's bind, which fills them.
 */
package io.parking.core.ui.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bluelinelabs.conductor.Controller
import com.passportparking.mobile.parkvictoria.R

/**
 * A screen showing a title and a line of details.
 */
abstract class ScreenController(args: Bundle? = null) : Controller(args) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Passes false because Conductor attaches the returned view to the container itself.
        val view = inflater.inflate(R.layout.screen, container, false)
        bind(view.findViewById(R.id.title), view.findViewById(R.id.details))
        return view
    }

    protected abstract fun bind(title: TextView, details: TextView)
}
