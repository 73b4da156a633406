/*
 * Loads the plugin's icons once, from classpath resources, when the object is first used.
 */
package com.intellij.qt.common

import javax.swing.Icon
import javax.swing.ImageIcon

object QTCommonIcons {
  @JvmField
  val Qrc: Icon = load("/icons/qrc.png")
  @JvmField
  val QtCMake: Icon = load("/icons/qtCMake.png")

  /**
   * A leading slash resolves the path from the classpath root.
   */
  private fun load(path: String): Icon = ImageIcon(QTCommonIcons::class.java.getResource(path))
}
