// Stand-in for the CLion host (IntelliJ Platform): path helpers.
package com.intellij.util

object PathUtil {
  @JvmStatic
  fun toSystemIndependentName(path: String): String = path.replace('\\', '/')

  @JvmStatic
  fun getParentPath(path: String): String = toSystemIndependentName(path).substringBeforeLast('/', "")
}
