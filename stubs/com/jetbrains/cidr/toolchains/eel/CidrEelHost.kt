// Stand-in for the CLion host: a host reached through Eel; this machine is none.
package com.jetbrains.cidr.toolchains.eel

interface CidrEelHost {
  fun convertToLocal(path: String): String
}
