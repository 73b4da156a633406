// Stand-in for the CLion host: the settings a project generator makes.
package com.jetbrains.cidr.cpp.cmake.projectWizard.generators.settings

open class CMakeProjectSettings

class CMakeCPPProjectSettings : CMakeProjectSettings()
