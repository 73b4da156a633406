// Stand-in for the CLion host (IntelliJ Platform): com.intellij.openapi.util.
package com.intellij.openapi.util

annotation class NlsSafe

object SystemInfo {
  val isWindows: Boolean = System.getProperty("os.name").startsWith("Windows")
}
