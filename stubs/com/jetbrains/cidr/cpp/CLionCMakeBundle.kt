// Stand-in for the CLion host: CLion's CMake messages, from stubs/messages/CLionCMakeBundle.properties.
package com.jetbrains.cidr.cpp

import java.util.ResourceBundle

object CLionCMakeBundle {
  @JvmStatic
  fun message(key: String): String = ResourceBundle.getBundle("messages.CLionCMakeBundle").getString(key)
}
