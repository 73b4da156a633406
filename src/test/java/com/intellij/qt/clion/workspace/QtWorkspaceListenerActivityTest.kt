/*
 * Opens a project with one Debug profile, whose CMakeLists.txt holds the given find_package line,
 * and checks which Qt paths QtSettings then holds. open writes the CMakeLists and opens the
 * project, and it fails if the cmake_check_environment folders in the system temp folder differ
 * before and after. select chooses a build profile the way the host does and then waits for the
 * project's background work, so the settings are read only after that work has ended.
 */
package com.intellij.qt.clion.workspace

import com.intellij.openapi.project.Project
import com.intellij.qt.common.settings.QtSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import example.openProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class QtWorkspaceListenerActivityTest {
  @TempDir
  lateinit var dir: Path

  private fun open(findQt: String): Project {
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.16)\nproject(app CXX)\n$findQt\n")
    val probeDirsBefore = probeDirs()
    // Both sets must be the same: a probe folder made during the open and not deleted fails the
    // test, and so does one that was there before and is gone afterwards.
    return openProject(dir, listOf("Debug")).also { assertEquals(probeDirsBefore, probeDirs(), "Qt probe folders left behind") }
  }

  /**
   * The !! fails the test if the temp folder cannot be listed.
   */
  private fun probeDirs() = File(System.getProperty("java.io.tmpdir")).list()!!.filter { it.startsWith("cmake_check_environment") }.toSet()

  private fun select(project: Project, profileName: String) {
    CMakeAppRunConfiguration.selectBuildProfile(project, profileName)
    project.awaitBackgroundWork()
  }

  private fun assertQtPathsFound(project: Project): QtSettings {
    val settings = QtSettings.getInstance(project)
    assertEquals(listOf("Debug"), settings.profilesList)
    select(project, "Debug")
    assertEquals("Debug", settings.currentProfileName)
    // The qml path must end in qml and be an existing folder; the assertion message shows the path
    // when it is not.
    assertTrue(settings.currentQmlPath.endsWith("qml") && File(settings.currentQmlPath).isDirectory, settings.currentQmlPath)
    assertTrue(File(settings.currentBinPath).isDirectory, settings.currentBinPath)
    return settings
  }

  @Test
  fun `Qt 6 paths are found on open`() {
    assertQtPathsFound(open("find_package(Qt6 COMPONENTS Core REQUIRED)"))
  }

  @Test
  fun `Qt 5 paths come from moc's folder and the built probe`() {
    val settings = assertQtPathsFound(open("find_package(Qt5 COMPONENTS Core REQUIRED)"))
    assertTrue(File(settings.currentBinPath, "moc").isFile)
  }

  @Test
  fun `a profile without Qt is not held, is dropped on reload and is never current`() {
    val project = open("")
    val settings = QtSettings.getInstance(project)
    assertEquals(emptyList<String>(), settings.profilesList)
    // Adds a profile by hand and then reloads the workspace. Once the work ends, the list must be
    // empty again, so a reload has to drop a profile whose configure finds no Qt.
    settings.setProfileWithPaths("Debug", "/qml", "/bin")
    settings.setCurrentProfile("Debug")
    CMakeWorkspace.getInstance(project).load(listOf("Debug"))
    project.awaitBackgroundWork()
    assertEquals(emptyList<String>(), settings.profilesList)
    // The current profile was set to Debug before the reload, but selecting Debug afterwards must
    // leave the empty name as current.
    select(project, "Debug")
    assertEquals("", settings.currentProfileName)
  }
}
