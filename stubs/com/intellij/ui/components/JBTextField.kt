// Stand-in for the CLion host (IntelliJ Platform): a text field that shows a hint while it is empty.
package com.intellij.ui.components

import java.awt.Color
import java.awt.Graphics
import javax.swing.JLabel
import javax.swing.JTextField

class JBTextField : JTextField(30) {
  /**
   * A JLabel here, while JBTextField's emptyText is a StatusText.
   */
  val emptyText = JLabel()

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (text.isEmpty()) {
      g.color = Color.GRAY
      g.drawString(emptyText.text, insets.left, insets.top + g.fontMetrics.ascent)
    }
  }
}
