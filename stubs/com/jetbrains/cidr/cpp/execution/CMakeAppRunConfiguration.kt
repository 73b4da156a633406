// Stand-in for the CLion host: of the run configurations, only the build profile the host selected last.
package com.jetbrains.cidr.cpp.execution

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener

class CMakeAppRunConfiguration {
  class BuildProfile(val profileName: String)

  private var selected: BuildProfile? = null

  companion object {
    @JvmStatic
    fun getSelectedBuildProfile(project: Project): BuildProfile? = project.getService(CMakeAppRunConfiguration::class.java).selected

    /** The host's selecting a build profile. */
    fun selectBuildProfile(project: Project, profileName: String) {
      project.getService(CMakeAppRunConfiguration::class.java).selected = BuildProfile(profileName)
      project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).selectedResolveConfigurationChanged()
    }
  }
}
