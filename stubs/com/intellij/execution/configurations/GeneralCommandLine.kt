// Stand-in for the CLion host (IntelliJ Platform): a command line to run.
package com.intellij.execution.configurations

class GeneralCommandLine {
  var exePath: String = ""
  private val parameters = mutableListOf<String>()

  fun addParameter(parameter: String) {
    parameters.add(parameter)
  }

  val command: List<String>
    get() = listOf(exePath) + parameters
}
