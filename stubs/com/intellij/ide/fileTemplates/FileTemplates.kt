// Stand-in for the CLion host (IntelliJ Platform): file templates, rendered with Velocity.
package com.intellij.ide.fileTemplates

import org.apache.velocity.VelocityContext
import org.apache.velocity.app.VelocityEngine
import java.io.StringWriter
import javax.swing.Icon

class FileTemplate(private val name: String, val text: String) {
  fun getText(attributes: Map<String, Any>): String {
    val writer = StringWriter()
    VelocityEngine().evaluate(VelocityContext(HashMap(attributes)), writer, name, text)
    return writer.toString()
  }
}

class FileTemplateManager private constructor() {
  /** The template `fileTemplates/j2ee/<name>.ft` on the classpath. */
  fun getJ2eeTemplate(templateName: String): FileTemplate {
    val resource = FileTemplateManager::class.java.getResource("/fileTemplates/j2ee/$templateName.ft")
      ?: throw IllegalStateException("No template $templateName")
    return FileTemplate(templateName, resource.readText())
  }

  companion object {
    @JvmStatic
    fun getInstance(): FileTemplateManager = FileTemplateManager()
  }
}

/**
 * Both descriptors in this stub drop the icon they are given, unlike the platform's descriptors,
 * which keep it and return it from getIcon.
 */
class FileTemplateDescriptor(val fileName: String, @Suppress("UNUSED_PARAMETER") icon: Icon?, val displayName: String)

class FileTemplateGroupDescriptor(val title: String, @Suppress("UNUSED_PARAMETER") icon: Icon?, vararg templates: FileTemplateDescriptor) {
  val templates: List<FileTemplateDescriptor> = templates.toList()
}

interface FileTemplateGroupDescriptorFactory {
  fun getFileTemplatesDescriptor(): FileTemplateGroupDescriptor
}
