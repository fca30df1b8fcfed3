package io.parking.core

import com.passportparking.mobile.parkvictoria.R

/**
 * The ids of the views the activities host their screens in.
 */
object ViewIds {
    const val router_content = R.id.router_content
    const val controllerRoot = R.id.controllerRoot
    const val viewpager = R.id.viewpager
}
