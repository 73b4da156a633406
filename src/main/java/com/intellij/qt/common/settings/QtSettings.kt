package com.intellij.qt.common.settings

import com.intellij.openapi.project.Project

/** Qt's QML imports path and bin path of each CMake profile of a project, and the profile in use. */
class QtSettings {
  private val profiles = LinkedHashMap<String, Pair<String, String>>()

  var currentProfileName: String = ""
    private set

  /** A copy: callers remove profiles while they walk it. */
  val profilesList: List<String>
    get() = profiles.keys.toList()

  val currentQmlPath: String
    get() = profiles[currentProfileName]?.first ?: ""

  val currentBinPath: String
    get() = profiles[currentProfileName]?.second ?: ""

  fun removeProfileSettings(profileName: String) {
    profiles.remove(profileName)
  }

  fun setProfileWithPaths(profileName: String, qmlPath: String, binPath: String) {
    profiles[profileName] = Pair(qmlPath, binPath)
  }

  fun setCurrentProfile(profileName: String) {
    currentProfileName = profileName
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): QtSettings = project.getService(QtSettings::class.java)
  }
}
