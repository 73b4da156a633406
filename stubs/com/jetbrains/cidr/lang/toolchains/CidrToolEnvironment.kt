// Stand-in for the CLion host: a tool environment.
package com.jetbrains.cidr.lang.toolchains

interface CidrToolEnvironment {
  enum class PrepareFor { BUILD, RUN }
}
