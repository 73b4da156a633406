// Stand-in for the CLion host: CMake's icons, blank placeholders.
package icons

import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.ImageIcon

object CMakeIcons {
  @JvmField
  val CMake: Icon = ImageIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
}
