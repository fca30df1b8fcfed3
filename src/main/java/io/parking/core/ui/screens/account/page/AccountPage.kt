/*
 * The pager's account page, showing the account page title.
 */
package io.parking.core.ui.screens.account.page

import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.screens.TitlePage

class AccountPage : TitlePage(R.string.page_account)
