// Stand-in for the CLion host (IntelliJ Platform): a logger that writes to stderr.
package com.intellij.openapi.diagnostic

class Logger private constructor(private val name: String) {
  fun warn(message: String, t: Throwable? = null) {
    // Prints only the throwable's text, not its stack trace as the platform logger does.
    System.err.println("WARN $name: $message" + (t?.let { ": $it" } ?: ""))
  }

  companion object {
    @JvmStatic
    fun getInstance(aClass: Class<*>): Logger = Logger(aClass.name)
  }
}
