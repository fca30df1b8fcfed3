@file:JvmName("LocaleUtils")

package io.parking.core.ui.utils

import java.util.Locale

/**
 * The device's language, such as "en" or "pt".
 */
fun getLocale(): String = Locale.getDefault().language
