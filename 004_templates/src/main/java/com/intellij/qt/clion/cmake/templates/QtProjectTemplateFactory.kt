package com.intellij.qt.clion.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.intellij.qt.common.QtBundle
import com.intellij.qt.common.icons.QTCommonIcons
import com.jetbrains.cidr.cpp.cmake.templates.CMakeProjectTemplateFactory
import icons.CMakeIcons

class QtProjectTemplateFactory : FileTemplateGroupDescriptorFactory {
  override fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor {
    return FileTemplateGroupDescriptor(QtBundle.message("cmake.qt"), QTCommonIcons.QtCMake,
      CMakeProjectTemplateFactory.createDescriptor(QtBundle.message("cmakelists.txt.for.qt.projects"),
                                                   CMakeListsTemplateForQtName,
                                                   CMakeIcons.CMake)
    )
  }

  companion object {
    @JvmField
    val CMakeListsTemplateForQtName = "qt.CMakeLists.txt"
    @JvmField
    val QT_VERSION = "QT_VERSION"
    @JvmField
    val REQUIRED_LIBS = "REQUIRED_LIBS"
    @JvmField
    val QT_PATH = "QT_PATH"
  }
}
