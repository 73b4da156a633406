/*
 * Runs when a project opens: it finds each CMake profile whose cache names a Qt5_DIR or Qt6_DIR
 * and stores that profile's QML imports directory and Qt binaries directory in QtSettings.
 * updateQtSettings walks the workspace profiles and pairs each with its model configuration by
 * name. It turns the Qt package directory into a CMake prefix and calls findQtPaths once per
 * distinct prefix. findQtPaths configures a throwaway CMake project on the toolchain host and
 * parses the paths it prints, falling back to qtdiag. execute runs one update first and then
 * subscribes two listeners on the project message bus.
 */
package com.intellij.qt.clion.workspace

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.qt.common.settings.QtSettings
import com.intellij.util.PathUtil
import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfigurator
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorParameters
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import com.jetbrains.cidr.toolchains.eel.CidrEelHost
import com.jetbrains.cidr.toolchains.wsl.CidrWSLHost
import java.nio.file.Files

internal class QtWorkspaceListenerActivity : ProjectActivity {

    /**
     * Returns the QML and bin paths with system-independent separators, or null. Either path may
     * be an empty string, but never both.
     */
    private fun findQtPaths(cmakePrefix: String,
                            environment: CPPEnvironment,
                            hasQt5: Boolean,
                            hasQt6: Boolean): Pair<String, String>? {
        val host = environment.hostMachine
        // The temporary project lives on the toolchain host and is deleted in the finally block on
        // every exit, including the early returns.
        val projectDir = host.createTempDirectory("cmake_check_environment", null)
        try {
            // The build directory is nested inside projectDir, so the single delete at the end
            // removes both.
            val outputDir = Files.createTempDirectory(projectDir, "_build")
            val cmakeVersion = environment.cMake?.readToolVersion()
            val cmakeListsContent = mutableListOf<String>()
            // When the CMake version can't be read, the minimum-version line is left out. Version
            // 3.28.1 gives "VERSION 3.28".
            if (cmakeVersion != null) {
                cmakeListsContent.add("cmake_minimum_required(VERSION ${cmakeVersion.versionNumber.major}.${cmakeVersion.versionNumber.minor})")
            }
            // Both flags give "Qt6 Qt5" and only Qt5 gives " Qt5". The leading space is harmless
            // in a CMake argument list.
            val qtVersionsList = (if (hasQt6) "Qt6" else "") + (if (hasQt5) " Qt5" else "")
            // ${'$'} emits a literal dollar sign, so CMake rather than Kotlin expands these
            // variables. If a QT6_* variable is undefined it expands to empty, and its line prints
            // just "/".
            cmakeListsContent.add("""
          project(qml_test_run)
          set(CMAKE_CXX_STANDARD 17)
          set(CMAKE_C_COMPILER_WORKS 1)
          set(CMAKE_CXX_COMPILER_WORKS 1)
          set(CMAKE_AUTOMOC ON)
          set(CMAKE_AUTORCC ON)
          set(CMAKE_AUTOUIC ON)
          find_package(QT NAMES $qtVersionsList COMPONENTS Core Quick REQUIRED)
          find_package(Qt${'$'}{QT_VERSION_MAJOR} COMPONENTS Core Quick REQUIRED)
          message("QML ${'$'}{QT6_INSTALL_PREFIX}/${'$'}{QT6_INSTALL_QML}")
          message("BIN ${'$'}{QT6_INSTALL_PREFIX}/${'$'}{QT6_INSTALL_BINS}")
          message("MOC ${'$'}{QT_MOC_EXECUTABLE}")
          add_executable(qtdiag main.cpp)
          target_link_libraries(qtdiag Qt${'$'}{QT_VERSION_MAJOR}::Core)
          """.trimIndent())
            val mainCppContent = mutableListOf<String>()
            // The program prints the QML imports path through qDebug, which writes to stderr. That
            // is why the built-qtdiag branch reads stderr.
            mainCppContent.add("""
#include <QtCore>
#include <QDebug>
int main() {
#if QT_VERSION_MAJOR > 5
    qDebug()  << "QmlImportsPath:" << QLibraryInfo::path(QLibraryInfo::QmlImportsPath);
#else
    qDebug()  << "QmlImportsPath:" << QLibraryInfo::location(QLibraryInfo::Qml2ImportsPath);
#endif
    return 0;
}""".trimIndent())

            Files.write(projectDir.resolve("main.cpp"), mainCppContent)
            Files.write(projectDir.resolve("CMakeLists.txt"), cmakeListsContent)
            val options = mutableListOf<String>()
            options.add("-DCMAKE_PREFIX_PATH=$cmakePrefix")
            val spec = CMakeGeneratorParameters.calculateGeneratorSpec(options, cmakeVersion, null, environment,
                                  false).second
            val effectiveOptions = CMakeGeneratorParameters.calculateEffectiveGenerationOptions(options, spec, environment)
            // An exception from the generator is logged and treated like a non-zero exit code, so
            // both end in null.
            val output = try {
                CMakeGeneratorUtils.runCMakeGenerator(
                  environment,
                  projectDir,
                  outputDir,
                  effectiveOptions,
                  spec.generator.name
                )
              } catch (ex: Exception) {
                Logger.getInstance(QtWorkspaceListenerActivity::class.java).warn("Failed to run cmake to detect Qt", ex)
                null
              }
            if (output == null || output.exitCode != 0) {
                Logger.getInstance(QtWorkspaceListenerActivity::class.java).warn("CMake exit code is not 0: " + output?.exitCode)
                return null
            }
            // The generated CMakeLists.txt prints the QML, BIN and MOC lines in this order
            val outputStr = output.output.toString()
            // Each marker is searched only after the previous one, and 5 is the length of "\nQML
            // ". A value runs up to the newline that starts the next marker. For example, "\nQML
            // /opt/qt/qml\nBIN ..." gives qmlPath "/opt/qt/qml".
            val qmlLineStart = outputStr.indexOf("\nQML ", 0)
            if (qmlLineStart == -1) return null
            val binLineStart = outputStr.indexOf("\nBIN ", qmlLineStart + 5)
            if (binLineStart == -1) return null
            val mocLineStart = outputStr.indexOf("\nMOC ", binLineStart + 5)
            if (mocLineStart == -1) return null
            val mocLineEnd = outputStr.indexOf("\n", mocLineStart + 5)
            var qmlPath = outputStr.substring(qmlLineStart + 5, binLineStart)
            var binPath = outputStr.substring(binLineStart + 5, mocLineStart)
            val mocPath = outputStr.substring(mocLineStart + 5, mocLineEnd)
            // A length below 2 covers both "" and the bare "/" left by empty variables. The
            // fallback takes the directory of moc, so "/opt/qt/bin/moc" gives "/opt/qt/bin".
            if (binPath.length < 2) {
                if (mocPath.isEmpty()) return null
                binPath = PathUtil.getParentPath(mocPath)
            }
            if (qmlPath.length < 2) {
                // The qtdiag lookup below needs a bin directory to work from.
                if (binPath.length < 2) return null
                // Ask qtdiag (installed or built from the test project) for the QML imports path
                val qtDiagBinaryName = "qtdiag" + if (SystemInfo.isWindows && !host.isWsl && !host.isRemote) ".exe" else ""
                val qtDiagPath = FileUtil.join(binPath, qtDiagBinaryName)
                val qtDiagOutput: String
                // An installed qtdiag runs with its graphics probes disabled and a 5000 ms
                // timeout, and its stdout is read.
                if (FileUtil.exists(qtDiagPath)) {
                    val commandLine = GeneralCommandLine()
                    commandLine.exePath = qtDiagPath
                    commandLine.addParameter("--no-gl")
                    commandLine.addParameter("--no-vulkan")
                    commandLine.addParameter("--no-rhi")
                    environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.RUN)
                    val qtDiagProcess = host.runProcess(commandLine, 5000)
                    qtDiagOutput = qtDiagProcess.stdout
                } else {
                    val cmake = environment.cMake!!

                    // Otherwise the test project is built, which produces an executable named
                    // qtdiag from add_executable. This build's result is not inspected.
                    val cmakeBuildCommandLine = GeneralCommandLine()
                    cmakeBuildCommandLine.exePath = cmake.executablePath
                    cmakeBuildCommandLine.addParameter("--build")
                    cmakeBuildCommandLine.addParameter(environment.toEnvPath(outputDir.toString()))
                    cmakeBuildCommandLine.addParameter("--target")
                    cmakeBuildCommandLine.addParameter("all")
                    environment.prepare(cmakeBuildCommandLine, CidrToolEnvironment.PrepareFor.BUILD)
                    host.runProcess(cmakeBuildCommandLine, 5000)

                    val commandLine = GeneralCommandLine()
                    commandLine.exePath = environment.toEnvPath(outputDir.resolve(qtDiagBinaryName).toString())
                    environment.prepare(commandLine, CidrToolEnvironment.PrepareFor.RUN)
                    val qtDiagProcess = host.runProcess(commandLine, 5000)
                    // This qtdiag is the test program, whose qDebug output is on stderr.
                    qtDiagOutput = qtDiagProcess.stderr
                }
                // The code accepts both markers: "Qml2ImportsPath: " is 17 characters and
                // "QmlImportsPath: " is 16. qDebug quotes QString values, so the quotes are
                // trimmed. For example, QmlImportsPath: "/opt/qt/qml" gives /opt/qt/qml.
                var qmlImportsPathStart = qtDiagOutput.indexOf("Qml2ImportsPath: ", 0)
                if (qmlImportsPathStart != -1) {
                    qmlImportsPathStart += 17
                } else {
                    qmlImportsPathStart = qtDiagOutput.indexOf("QmlImportsPath: ", 0)
                    if (qmlImportsPathStart != -1) {
                        qmlImportsPathStart += 16
                    }
                }
                if (qmlImportsPathStart == -1) return null
                val endOfLine = qtDiagOutput.indexOf("\n", qmlImportsPathStart)
                qmlPath = qtDiagOutput.substring(qmlImportsPathStart, endOfLine).trimStart('"').trimEnd('"')
            }
            // Paths printed on an Eel or WSL host are converted to local paths before the
            // existence checks below.
            if (host is CidrEelHost) {
                qmlPath = host.convertToLocal(qmlPath)
                binPath = host.convertToLocal(binPath)
            }
            if (host.isWsl) {
                qmlPath = (host as CidrWSLHost).convertToLocal(qmlPath)
                binPath = host.convertToLocal(binPath)
            }
            // A path that doesn't exist locally is blanked. Only when both are blank does the
            // method return null.
            if (qmlPath.length < 2 || !FileUtil.exists(qmlPath)) {
                qmlPath = ""
            }
            if (binPath.length < 2 || !FileUtil.exists(binPath)) {
                binPath = ""
            }
            if (qmlPath.isEmpty() && binPath.isEmpty()) return null
            return Pair(PathUtil.toSystemIndependentName(qmlPath), PathUtil.toSystemIndependentName(binPath))
        } finally {
            FileUtil.delete(projectDir)
        }
    }

    /**
     * Linear search by configuration name, and the first match wins.
     */
    private fun getMatchingModelConfig(
      profileInfo: CMakeProfileInfo,
      modelConfigs: List<CMakeModelConfigurationData>
    ): CMakeModelConfigurationData? {
        for (modelConfig in modelConfigs) {
          if (modelConfig.configName == profileInfo.profile.name) return modelConfig
        }
        return null
    }

    /**
     * Rebuilds the per-profile Qt paths and returns early while the CMake workspace is
     * uninitialized. A profile is skipped when it has no environment or no matching model config,
     * its cache throws CMakeException, or it has no usable Qt dir value.
     */
    fun updateQtSettings(project: Project) {
      val cmakeWorkspace = CMakeWorkspace.getInstance(project)
      if (!cmakeWorkspace.isInitialized) return

      val modelConfigs = cmakeWorkspace.modelConfigurationData
      val profileInfos = cmakeWorkspace.profileInfos.toList()

      val nextProfileNameToPaths = mutableMapOf<String, Pair<String, String>>()
      val pathsCache = mutableMapOf<String, Pair<String, String>?>()

      for (profileInfo in profileInfos) {
        if (profileInfo.environment == null) continue
        val modelConfig = getMatchingModelConfig(profileInfo, modelConfigs) ?: continue
          val cache: CMakeConfigurator
          try {
            cache = modelConfig.cacheConfigurator
          } catch (cmakeEx: CMakeException) {
            continue
          }
        val qt5 = cache.findVariable("Qt5_DIR")
        val qt6 = cache.findVariable("Qt6_DIR")

          if (qt5 == null && qt6 == null) continue
          // Qt5_DIR wins when both are set. The parent directory serves as CMAKE_PREFIX_PATH, so
          // "/opt/qt/lib/cmake/Qt5" becomes "/opt/qt/lib/cmake".
          var cmakePrefix = if (qt5 != null) qt5.value else qt6!!.value
          if (cmakePrefix == null) continue
          cmakePrefix = PathUtil.getParentPath(cmakePrefix)

          val paths: Pair<String, String>?
          if (pathsCache.containsKey(cmakePrefix)) {
            paths = pathsCache[cmakePrefix]
          } else {
            paths = findQtPaths(cmakePrefix, profileInfo.getEnvironmentSafe(false), qt5 != null, qt6 != null)
            pathsCache[cmakePrefix] = paths
          }

          if (paths == null) continue
          nextProfileNameToPaths[profileInfo.profile.name] = paths
      }

      val settings = QtSettings.getInstance(project)

      // Cleanup removed qt paths profiles
      for (profileKey in settings.profilesList) {
        if (profileKey.isNotEmpty() && !nextProfileNameToPaths.containsKey(profileKey))
          settings.removeProfileSettings(profileKey)
      }

      // When nothing was detected, the current profile is left unchanged.
      if (nextProfileNameToPaths.isEmpty()) return;

      for ((profileName, paths) in nextProfileNameToPaths)
        settings.setProfileWithPaths(profileName, paths.first, paths.second)

      // The current profile follows the selected build profile, or "" when none is selected.
      val currentBuildProfile = CMakeAppRunConfiguration.getSelectedBuildProfile(project)
      if (currentBuildProfile != null)
        settings.setCurrentProfile(currentBuildProfile.profileName)
      else
        settings.setCurrentProfile("")
    }

    private fun listenChanges(project: Project) {
        val connection = project.messageBus.connect()
        // Both subscriptions share one connection created from the project's message bus.
        connection.subscribe(CMakeWorkspaceListener.TOPIC, QtWorkspaceListenerActivityListenChangesClosure(project, this))
        connection.subscribe(OCWorkspaceListener.TOPIC, QtWorkspaceListenerActivityListenChangesClosure2(project))
    }

    /**
     * The first update runs before the listeners subscribe.
     */
    override suspend fun execute(project: Project) {
        updateQtSettings(project)
        listenChanges(project)
    }
}
