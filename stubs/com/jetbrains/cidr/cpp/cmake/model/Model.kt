// Stand-in for the CLion host: CMake's model of a configured project, and running cmake.
package com.jetbrains.cidr.cpp.cmake.model

import com.jetbrains.cidr.cpp.cmake.CMakeException
import com.jetbrains.cidr.cpp.toolchains.CMakeVersion
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

/** The variables of a CMakeCache.txt. */
class CMakeConfigurator(private val variables: Map<String, String>) {
  class Variable(val value: String?)

  fun findVariable(name: String): Variable? = variables[name]?.let { Variable(it) }
}

class CMakeModelConfigurationData(val configName: String, private val buildDir: Path) {
  /** Reads the build folder's CMakeCache.txt, whose entries are NAME:TYPE=VALUE. */
  val cacheConfigurator: CMakeConfigurator
    get() {
      val lines = try {
        Files.readAllLines(buildDir.resolve("CMakeCache.txt"))
      } catch (e: IOException) {
        throw CMakeException("Cannot read the CMake cache of $configName: $e")
      }
      return CMakeConfigurator(lines.filter { it.isNotBlank() && !it.startsWith("#") && !it.startsWith("//") && '=' in it }
                                 .associate { it.substringBefore('=').substringBefore(':') to it.substringAfter('=') })
    }
}

class CMakeGenerator(val name: String)

class CMakeGeneratorSpec(val generator: CMakeGenerator)

class CMakeGeneratorOutput(val exitCode: Int, val output: String)

object CMakeGeneratorParameters {
  /** The generator a -G option names, else [defaultGenerator], else Unix Makefiles; first: whether an option named it. */
  fun calculateGeneratorSpec(options: List<String>, cmakeVersion: CMakeVersion?, defaultGenerator: String?,
                             environment: CPPEnvironment, multiConfig: Boolean): Pair<Boolean, CMakeGeneratorSpec> {
    val named = options.lastOrNull { it.startsWith("-G") }?.removePrefix("-G")
    return Pair(named != null, CMakeGeneratorSpec(CMakeGenerator(named ?: defaultGenerator ?: "Unix Makefiles")))
  }

  /** The options cmake runs with: the generator goes apart. */
  fun calculateEffectiveGenerationOptions(options: List<String>, spec: CMakeGeneratorSpec, environment: CPPEnvironment): List<String> =
    options.filterNot { it.startsWith("-G") }
}

object CMakeGeneratorUtils {
  /** Runs cmake on [projectDir] into [outputDir]; gives its exit code and its stdout and stderr together. */
  fun runCMakeGenerator(environment: CPPEnvironment, projectDir: Path, outputDir: Path, options: List<String>,
                        generatorName: String): CMakeGeneratorOutput {
    val command = listOf(environment.cMake!!.executablePath, "-S", projectDir.toString(), "-B", outputDir.toString(),
                         "-G", generatorName) + options
    val process = ProcessBuilder(command).redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText()
    return CMakeGeneratorOutput(process.waitFor(), output)
  }
}
