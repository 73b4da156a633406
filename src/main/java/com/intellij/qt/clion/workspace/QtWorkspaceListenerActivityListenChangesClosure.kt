/*
 * Forwards CMake workspace reload notifications to coroutine work: each finished reload launches a
 * closure with the activity and project in the project's coroutine scope.
 */
package com.intellij.qt.clion.workspace

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import kotlinx.coroutines.launch

internal class QtWorkspaceListenerActivityListenChangesClosure(
  private val project: Project,
  private val activity: QtWorkspaceListenerActivity
) : CMakeWorkspaceListener {
  override fun reloadingFinished(canceled: Boolean) {
    // Launches whether or not the reload was canceled, since the flag is not read.
    project.coroutineScope.launch(block = QtWorkspaceListenerActivityListenChangesReloadingFinishedClosure1x1(activity, project))
  }
}
