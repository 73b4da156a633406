// Stand-in for the CLion host (IntelliJ Platform): the UI designer's grid, laid out by a GridBagLayout.
package com.intellij.uiDesigner.core

import java.awt.Component
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets

class GridConstraints(val row: Int, val column: Int) {
  var fill: Int = FILL_NONE
  var hSizePolicy: Int = 0

  companion object {
    const val FILL_NONE = 0
    const val FILL_HORIZONTAL = 1
    const val SIZEPOLICY_WANT_GROW = 4
  }
}

/**
 * The row and column counts are ignored in this stub, whereas the platform's manager lays its
 * components out in a grid of that fixed size.
 */
class GridLayoutManager(@Suppress("UNUSED_PARAMETER") rowCount: Int, @Suppress("UNUSED_PARAMETER") columnCount: Int) : GridBagLayout() {
  override fun addLayoutComponent(comp: Component, constraints: Any?) {
    val grid = constraints as GridConstraints
    val bag = GridBagConstraints()
    bag.gridx = grid.column
    bag.gridy = grid.row
    bag.anchor = GridBagConstraints.WEST
    bag.insets = Insets(2, 2, 2, 2)
    if (grid.fill == GridConstraints.FILL_HORIZONTAL) bag.fill = GridBagConstraints.HORIZONTAL
    if (grid.hSizePolicy and GridConstraints.SIZEPOLICY_WANT_GROW != 0) bag.weightx = 1.0
    super.addLayoutComponent(comp, bag)
  }
}
