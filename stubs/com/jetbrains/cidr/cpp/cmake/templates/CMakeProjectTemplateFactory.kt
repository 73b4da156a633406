// Stand-in for the CLion host: CLion's CMake file templates.
package com.jetbrains.cidr.cpp.cmake.templates

import com.intellij.ide.fileTemplates.FileTemplateDescriptor
import javax.swing.Icon

object CMakeProjectTemplateFactory {
  fun createDescriptor(name: String, internalName: String, icon: Icon): FileTemplateDescriptor =
    FileTemplateDescriptor(internalName, icon, name)
}
