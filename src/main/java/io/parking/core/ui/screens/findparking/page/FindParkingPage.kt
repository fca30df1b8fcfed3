/*
 * The pager's find-parking page, showing its title string.
 */
package io.parking.core.ui.screens.findparking.page

import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.screens.TitlePage

class FindParkingPage : TitlePage(R.string.page_find_parking)
