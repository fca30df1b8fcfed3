/*
 * The pager's session page, showing the session page title.
 */
package io.parking.core.ui.screens.session.page

import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.screens.TitlePage

class SessionPage : TitlePage(R.string.page_session)
