// Stand-in for the CLion host (IntelliJ Platform): the base of XML-like file types.
package com.intellij.ide.highlighter

import com.intellij.lang.xml.XMLLanguage
import javax.swing.Icon

abstract class XmlLikeFileType(val language: XMLLanguage) {
  abstract fun getName(): String
  abstract fun getDescription(): String
  abstract fun getDisplayName(): String
  abstract fun getDefaultExtension(): String
  abstract fun getIcon(): Icon
  open fun isSecondary(): Boolean = false
}
