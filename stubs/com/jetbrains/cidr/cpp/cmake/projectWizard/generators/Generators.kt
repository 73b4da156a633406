// Stand-in for the CLion host: the New Project wizard's CMake project generators.
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators

import com.intellij.ide.fileTemplates.FileTemplate
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.CMakeProjectSettings
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings.ui.CMakeSettingsPanel
import java.io.IOException
import java.nio.file.Files
import javax.swing.Icon

abstract class CLionProjectGenerator {
  enum class GroupOrders(@JvmField val order: Int) { QT(100) }
}

abstract class CMakeProjectGenerator : CLionProjectGenerator() {
  /** The chosen C++ standard, as CMakeRecognizedCPPLanguageStandard shows it. */
  @JvmField
  var myLanguageVersion: String = ""

  abstract fun getName(): String
  abstract fun getGroupName(): String
  abstract fun getGroupDisplayName(): String
  abstract fun getGroupOrder(): Int
  abstract fun getLanguageVersions(): Array<String>
  abstract fun getLogo(): Icon?
  abstract fun createProjectSettings(): CMakeProjectSettings?
  protected abstract fun createSettingsPanel(): CMakeSettingsPanel
  protected abstract fun getProjectTemplate(manager: FileTemplateManager): FileTemplate

  protected open fun getAdditionalProperties(): Map<String, Any> = emptyMap()

  @Throws(IOException::class)
  protected abstract fun createSourceFiles(moduleName: String, workspace: VirtualFile): Array<VirtualFile>

  fun getSettingsPanel(): CMakeSettingsPanel = createSettingsPanel()

  /** Writes CMakeLists.txt from the project template, then the generator's source files; gives the files written. */
  @Throws(IOException::class)
  fun generateProject(baseDir: VirtualFile, @Suppress("UNUSED_PARAMETER") settings: CMakeProjectSettings?): List<VirtualFile> {
    val projectName = baseDir.path.fileName.toString()
    val properties = HashMap(getAdditionalProperties())
    properties["PROJECT_NAME"] = projectName
    properties["CXX_STANDARD"] = myLanguageVersion.removePrefix("C++")
    val text = getProjectTemplate(FileTemplateManager.getInstance()).getText(properties)
    return listOf(createProjectFileWithContent(baseDir, "CMakeLists.txt", text)) + createSourceFiles(projectName, baseDir)
  }

  @Throws(IOException::class)
  protected fun createProjectFileWithContent(dir: VirtualFile, name: String, content: String): VirtualFile =
    VirtualFile(Files.writeString(dir.path.resolve(name), content))
}
