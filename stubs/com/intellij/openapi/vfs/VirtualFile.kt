// Stand-in for the CLion host (IntelliJ Platform): a file, here a plain path.
package com.intellij.openapi.vfs

import java.nio.file.Path

/**
 * A bare path here, while the platform's VirtualFile is abstract.
 */
class VirtualFile(val path: Path)
