// Stand-in for the CLion host (IntelliJ Platform): file helpers.
package com.intellij.openapi.util.io

import java.io.File
import java.nio.file.Path

object FileUtil {
  fun join(vararg parts: String): String = parts.joinToString(File.separator)

  fun exists(path: String): Boolean = File(path).exists()

  /** Deletes [path] with all it holds. */
  fun delete(path: Path) {
    // A failed delete is ignored here, while FileUtil.delete(Path) throws IOException.
    path.toFile().deleteRecursively()
  }
}
