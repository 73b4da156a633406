/*
 * Suspend lambda object that, when invoked, has the stored activity update the project's Qt
 * settings; the passed coroutine scope is ignored.
 */
package com.intellij.qt.clion.workspace

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

internal class QtWorkspaceListenerActivityListenChangesReloadingFinishedClosure1x1(
  private val activity: QtWorkspaceListenerActivity,
  private val project: Project
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    activity.updateQtSettings(project)
  }
}
