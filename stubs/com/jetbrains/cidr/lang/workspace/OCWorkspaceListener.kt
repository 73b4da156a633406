// Stand-in for the CLion host: told when the selected resolve configuration changes.
package com.jetbrains.cidr.lang.workspace

import com.intellij.util.messages.Topic

interface OCWorkspaceListener {
  fun selectedResolveConfigurationChanged()

  companion object {
    val TOPIC = Topic(OCWorkspaceListener::class.java)
  }
}
