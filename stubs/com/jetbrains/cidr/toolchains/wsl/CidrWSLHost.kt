// Stand-in for the CLion host: a WSL host; this machine is none.
package com.jetbrains.cidr.toolchains.wsl

interface CidrWSLHost {
  fun convertToLocal(path: String): String
}
