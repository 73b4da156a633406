// Stand-in for the CLion host: the C++ standards CMake knows.
package com.jetbrains.cmake.completion

enum class CMakeRecognizedCPPLanguageStandard(val displayString: String) {
  CPP98("C++98"), CPP11("C++11"), CPP14("C++14"), CPP17("C++17"), CPP20("C++20"), CPP23("C++23")
}
