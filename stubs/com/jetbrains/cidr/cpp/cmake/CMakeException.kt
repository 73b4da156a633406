// Stand-in for the CLion host: a failure of CMake's.
package com.jetbrains.cidr.cpp.cmake

class CMakeException(message: String) : Exception(message)
