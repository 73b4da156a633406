// Stand-in for the CLion host (IntelliJ Platform): what a file chooser offers.
package com.intellij.openapi.fileChooser

class FileChooserDescriptor {
  var title: String = ""
  var description: String = ""

  fun withTitle(title: String) = apply { this.title = title }

  fun withDescription(description: String) = apply { this.description = description }
}

object FileChooserDescriptorFactory {
  /**
   * Unlike the platform's, this descriptor carries no folder-only setting.
   */
  @JvmStatic
  fun createSingleFolderDescriptor(): FileChooserDescriptor = FileChooserDescriptor()
}
