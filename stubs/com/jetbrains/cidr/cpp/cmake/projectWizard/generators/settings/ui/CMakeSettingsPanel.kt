// Stand-in for the CLion host: the New Project wizard's settings panel of a CMake project generator.
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.ui

import com.intellij.openapi.ui.ComboBox
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CMakeProjectGenerator
import java.awt.event.ItemEvent
import javax.swing.JLabel
import javax.swing.JPanel

open class CMakeSettingsPanel(generator: CMakeProjectGenerator) : JPanel() {
  @JvmField
  protected var myLanguageVersionComboBox: ComboBox<String>? = null

  init {
    @Suppress("LeakingThis")
    init(generator)
  }

  open fun init(generator: CMakeProjectGenerator) {
    layout = GridLayoutManager(getRowCount(false, false), 2)
    createLanguageVersionCombobox(generator)
    add(JLabel(CLionCMakeBundle.message("cmake.settings.language.standard")), createConstraints(0, 0))
    add(myLanguageVersionComboBox, createConstraints(0, 1))
  }

  protected open fun getRowCount(addLibraryPanel: Boolean, addOnboardingPanel: Boolean): Int = 1

  /** Offers the generator's standards, its current one selected; the user's choice goes back to the generator. */
  protected fun createLanguageVersionCombobox(generator: CMakeProjectGenerator) {
    val comboBox = ComboBox<String>()
    generator.getLanguageVersions().forEach { comboBox.addItem(it) }
    comboBox.selectedItem = generator.myLanguageVersion
    comboBox.addItemListener { if (it.stateChange == ItemEvent.SELECTED) generator.myLanguageVersion = it.item as String }
    myLanguageVersionComboBox = comboBox
  }

  protected fun createConstraints(row: Int, column: Int): GridConstraints = GridConstraints(row, column)
}
