/*
 * Supplies the IDE with a file template group for Qt CMake projects, titled and iconed from the Qt
 * bundle, containing a single CMakeLists template built by the CMake template factory; the
 * companion holds that template's internal name and three further string constants.
 */
package com.intellij.qt.clion.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.intellij.qt.common.QTCommonIcons
import com.intellij.qt.common.QtBundle
import com.jetbrains.cidr.cpp.cmake.templates.CMakeProjectTemplateFactory
import icons.CMakeIcons

class QtProjectTemplateFactory : FileTemplateGroupDescriptorFactory {
  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    val title = QtBundle.message("cmake.qt")
    val icon = QTCommonIcons.QtCMake
    // The descriptor's internal name comes from the companion constant, so code elsewhere can
    // refer to this template by that same name.
    return FileTemplateGroupDescriptor(title, icon,
      CMakeProjectTemplateFactory.createDescriptor(
        name = QtBundle.message("cmakelists.txt.for.qt.projects"),
        internalName = CMakeListsTemplateForQtName,
        icon = CMakeIcons.CMake))
  }

  companion object {
    @JvmField
    val CMakeListsTemplateForQtName: String = "qt.CMakeLists.txt"

    @JvmField
    val QT_VERSION: String = "QT_VERSION"
    @JvmField
    val REQUIRED_LIBS: String = "REQUIRED_LIBS"
    @JvmField
    val QT_PATH: String = "QT_PATH"
  }
}
