// Stand-in for the CLion host: the CMake workspace of a project, loaded with real cmake.
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.cpp.cmake.model.CMakeGeneratorUtils
import com.jetbrains.cidr.cpp.cmake.model.CMakeModelConfigurationData
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment

class CMakeProfileInfo(val profile: Profile, val environment: CPPEnvironment?) {
  class Profile(val name: String)

  fun getEnvironmentSafe(@Suppress("UNUSED_PARAMETER") reportErrors: Boolean): CPPEnvironment = environment!!
}

interface CMakeWorkspaceListener {
  fun reloadingFinished(canceled: Boolean)

  companion object {
    val TOPIC = Topic(CMakeWorkspaceListener::class.java)
  }
}

class CMakeWorkspace(private val project: Project) {
  var isInitialized = false
    private set
  var profileInfos: List<CMakeProfileInfo> = emptyList()
    private set
  var modelConfigurationData: List<CMakeModelConfigurationData> = emptyList()
    private set

  /** The host's load: configures each profile into cmake-build-<profile>, then tells the listeners. */
  fun load(profileNames: List<String>) {
    val environment = CPPEnvironment()
    profileInfos = profileNames.map { CMakeProfileInfo(CMakeProfileInfo.Profile(it), environment) }
    modelConfigurationData = profileNames.map { name ->
      val buildDir = project.basePath.resolve("cmake-build-" + name.lowercase())
      // In this stub, cmake runs in the caller's thread for one profile after another, and a
      // failure is only logged; CLion reloads in the background instead.
      val result = CMakeGeneratorUtils.runCMakeGenerator(environment, project.basePath, buildDir,
                                                         listOf("-DCMAKE_BUILD_TYPE=$name"), "Unix Makefiles")
      if (result.exitCode != 0) Logger.getInstance(CMakeWorkspace::class.java).warn("cmake failed for $name:\n${result.output}")
      CMakeModelConfigurationData(name, buildDir)
    }
    isInitialized = true
    project.messageBus.syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingFinished(false)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CMakeWorkspace = project.getService(CMakeWorkspace::class.java)
  }
}
