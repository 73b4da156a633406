// Stand-in for the CLion host (IntelliJ Platform): Swing components of com.intellij.openapi.ui.
package com.intellij.openapi.ui

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBTextField
import java.awt.BorderLayout
import java.awt.GridLayout
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JFileChooser
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

class ComboBox<E> : JComboBox<E>()

/** Lays its components out top to bottom, [vGap] apart. */
class VerticalFlowLayout(@Suppress("UNUSED_PARAMETER") alignment: Int, vGap: Int) : GridLayout(0, 1, 0, vGap)

class TextFieldWithBrowseButton : JPanel(BorderLayout()) {
  val textField: JTextField = JBTextField()
  private val button = JButton("...")

  init {
    add(textField, BorderLayout.CENTER)
    add(button, BorderLayout.EAST)
  }

  val text: String
    get() = textField.text

  /** The button opens a folder chooser; the chosen folder goes into the field. */
  fun addBrowseFolderListener(@Suppress("UNUSED_PARAMETER") project: Project?, descriptor: FileChooserDescriptor) {
    // The project argument is ignored here, and a Swing chooser replaces the platform's dialog.
    button.addActionListener {
      val chooser = JFileChooser(text)
      chooser.fileSelectionMode = JFileChooser.DIRECTORIES_ONLY
      chooser.dialogTitle = descriptor.title
      chooser.accessory = JLabel(descriptor.description)
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) textField.text = chooser.selectedFile.path
    }
  }
}
