/*
 * Checks what the plug-in registers. It instantiates the factory of each registered
 * fileTemplateGroup entry and expects exactly one group, holding one template whose text comes
 * from the classpath. It also checks the file type given to .qrc files, and that main.cpp gets no
 * file type.
 */
package com.intellij.qt.common

import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory
import com.intellij.ide.fileTemplates.FileTemplateManager
import example.fileTypeOf
import example.instantiate
import example.registered
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PluginXmlTest {
  @Test
  fun `the CMake Qt file template group holds the Qt CMakeLists template`() {
    // single fails unless exactly one group is registered.
    val group = registered("fileTemplateGroup")
      .map { instantiate<FileTemplateGroupDescriptorFactory>(it.getAttribute("implementation")).getFileTemplatesDescriptor() }.single()
    assertEquals("CMake Qt", group.title)
    val template = group.templates.single()
    assertEquals("qt.CMakeLists.txt", template.fileName)
    assertEquals("CMakeLists.txt for Qt projects", template.displayName)
    // The escaped dollar keeps QT_VERSION a literal Velocity reference in the expected text,
    // because the template text is read without being rendered.
    assertTrue(FileTemplateManager.getInstance().getJ2eeTemplate(template.fileName).text.contains("find_package(Qt\${QT_VERSION}"))
  }

  @Test
  fun `qrc files are XML-like Qt resource files, cpp files are not this plug-in's`() {
    val type = fileTypeOf("resources.qrc")
    assertTrue(type is QrcFileType)
    assertEquals("qrc", type!!.getName())
    assertEquals("Qt Resource", type.getDisplayName())
    assertEquals("Qt resource file", type.getDescription())
    assertEquals("XML", type.language.id)
    assertNull(fileTypeOf("main.cpp"))
  }
}
