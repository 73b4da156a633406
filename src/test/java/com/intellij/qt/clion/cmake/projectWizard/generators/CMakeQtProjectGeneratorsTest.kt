/*
 * Checks what the Qt project generators write into a JUnit temporary folder: the lines of
 * CMakeLists.txt, the text of main.cpp, and the order in which generators() lists them. Each test
 * builds a fresh generator and may change it through its settings panel before calling generate,
 * which runs generateProject and reads the lines back. mainCpp only reads a file that generate has
 * already written, so it has to come after generate.
 */
package com.intellij.qt.clion.cmake.projectWizard.generators

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.projectWizard.generators.CMakeProjectGenerator
import example.generators
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Files
import java.nio.file.Path

class CMakeQtProjectGeneratorsTest {
  @TempDir
  lateinit var dir: Path

  private fun generate(generator: CMakeProjectGenerator): List<String> {
    // The project name, and so the CMake target, is the name of the temporary folder, which is why
    // the expected lines are built from dir.fileName.
    generator.generateProject(VirtualFile(dir), generator.createProjectSettings())
    return Files.readAllLines(dir.resolve("CMakeLists.txt"))
  }

  private fun mainCpp() = Files.readString(dir.resolve("main.cpp"))

  @Test
  fun `console project finds Qt5 Core with C++20 by default`() {
    val cmakeLists = generate(CMakeQtCoreProjectGenerator())
    assertTrue(mainCpp().contains("QCoreApplication a(argc, argv);"))
    assertTrue("set(CMAKE_CXX_STANDARD 20)" in cmakeLists)
    assertTrue("find_package(Qt5 COMPONENTS Core REQUIRED)" in cmakeLists)
    assertTrue("target_link_libraries(${dir.fileName} Qt5::Core)" in cmakeLists)
    assertFalse(cmakeLists.any { "CMAKE_PREFIX_PATH" in it })
  }

  @Test
  fun `widgets project links Core, Gui and Widgets and is listed after the console one`() {
    val cmakeLists = generate(CMakeQtWidgetsProjectGenerator())
    assertTrue(mainCpp().contains("QPushButton button(\"Hello world!\", nullptr);"))
    assertTrue("find_package(Qt5 COMPONENTS Core Gui Widgets REQUIRED)" in cmakeLists)
    assertTrue("target_link_libraries(${dir.fileName} Qt5::Core Qt5::Gui Qt5::Widgets)" in cmakeLists)
    assertEquals(listOf("Qt Console Executable", "Qt Widgets Executable"), generators().map { it.getName() })
  }

  /**
   * Walks depth first and puts each component before its children, so the text field inside a
   * TextFieldWithBrowseButton is reached as well.
   */
  private fun Container.all(): List<Component> = components.flatMap { listOf(it) + ((it as? Container)?.all() ?: emptyList()) }

  @Test
  fun `what the user sets in the settings panel reaches CMakeLists`() {
    val generator = CMakeQtCoreProjectGenerator()
    val components = generator.getSettingsPanel().all()
    components.filterIsInstance<TextFieldWithBrowseButton>().single().textField.text = "/opt/Qt/6.5/lib/cmake"
    val boxes = components.filterIsInstance<ComboBox<*>>()
    for (item in listOf("6", "C++17")) {
      // Each item picks the one box that offers it, and single fails if no box offers it or two
      // do. Selecting fires the box's item listener, which stores the choice in the generator
      // before generate reads it.
      boxes.single { box -> (0 until box.itemCount).any { box.getItemAt(it) == item } }.selectedItem = item
    }
    val cmakeLists = generate(generator)
    assertTrue("find_package(Qt6 COMPONENTS Core REQUIRED)" in cmakeLists)
    // C++17 loses its C++ prefix on the way into the template, which gives 17.
    assertTrue("set(CMAKE_CXX_STANDARD 17)" in cmakeLists)
    assertTrue("set(CMAKE_PREFIX_PATH \"/opt/Qt/6.5/lib/cmake\")" in cmakeLists)
  }
}
