// Stand-in for the CLion host (IntelliJ Platform): the XML language.
package com.intellij.lang.xml

class XMLLanguage private constructor() {
  val id = "XML"

  companion object {
    @JvmField
    val INSTANCE = XMLLanguage()
  }
}
