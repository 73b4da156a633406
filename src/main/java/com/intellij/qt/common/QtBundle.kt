/*
 * Looks up localized texts in the messages.QtBundle resource bundle and fills their placeholders.
 */
package com.intellij.qt.common

import java.text.MessageFormat
import java.util.ResourceBundle

object QtBundle {
  private const val BUNDLE = "messages.QtBundle"

  /**
   * Fills {0}, {1} and so on from params in order.
   */
  @JvmStatic
  fun message(key: String, vararg params: Any): String =
    MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), *params)
}
