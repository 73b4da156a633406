/*
 * Suspend lambda object that syncs the project's current Qt profile to the selected CMake build
 * profile; the coroutine scope is ignored.
 */
package com.intellij.qt.clion.workspace

import com.intellij.openapi.project.Project
import com.intellij.qt.common.settings.QtSettings
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import kotlinx.coroutines.CoroutineScope

internal class QtWorkspaceListenerActivityListenChangesSelectedResolveConfigurationChangedClosure2x1(
  private val project: Project
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val settings = QtSettings.getInstance(project)
    val currentBuildProfile = CMakeAppRunConfiguration.getSelectedBuildProfile(project)
    // A name is adopted only if it is listed in profilesList; a missing selection or an unlisted
    // name sets the current profile to an empty string.
    if (currentBuildProfile != null && settings.profilesList.contains(currentBuildProfile.profileName))
      settings.setCurrentProfile(currentBuildProfile.profileName)
    else
      settings.setCurrentProfile("")
  }
}
