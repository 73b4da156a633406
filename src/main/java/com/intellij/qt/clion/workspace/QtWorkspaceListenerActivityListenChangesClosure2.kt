/*
 * Reacts to a change of the selected resolve configuration by launching a coroutine closure, built
 * from the project alone, in the project's scope.
 */
package com.intellij.qt.clion.workspace

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import kotlinx.coroutines.launch

internal class QtWorkspaceListenerActivityListenChangesClosure2(
  private val project: Project
) : OCWorkspaceListener {
  override fun selectedResolveConfigurationChanged() {
    // Returns at once; the closure runs later.
    project.coroutineScope.launch(block = QtWorkspaceListenerActivityListenChangesSelectedResolveConfigurationChangedClosure2x1(project))
  }
}
