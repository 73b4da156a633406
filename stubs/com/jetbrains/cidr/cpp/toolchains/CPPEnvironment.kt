// Stand-in for the CLion host: the local toolchain, its cmake and this machine.
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class CMakeVersion(val versionNumber: Version) {
  class Version(val major: Int, val minor: Int)
}

class CMake(val executablePath: String) {
  /** From `cmake --version`. */
  fun readToolVersion(): CMakeVersion? {
    val commandLine = GeneralCommandLine()
    commandLine.exePath = executablePath
    commandLine.addParameter("--version")
    val match = Regex("""version (\d+)\.(\d+)""").find(HostMachine().runProcess(commandLine, 10000).stdout) ?: return null
    return CMakeVersion(CMakeVersion.Version(match.groupValues[1].toInt(), match.groupValues[2].toInt()))
  }
}

class ProcessOutput(val stdout: String, val stderr: String)

/** This machine. */
class HostMachine {
  val isWsl = false
  val isRemote = false

  fun createTempDirectory(prefix: String, suffix: String?): Path = Files.createTempDirectory(prefix + (suffix ?: ""))

  /** Runs the process; one still running after [timeoutMs] is killed. */
  fun runProcess(commandLine: GeneralCommandLine, timeoutMs: Int): ProcessOutput {
    val stdout = File.createTempFile("stdout", null)
    val stderr = File.createTempFile("stderr", null)
    try {
      val process = ProcessBuilder(commandLine.command).redirectOutput(stdout).redirectError(stderr).start()
      if (!process.waitFor(timeoutMs.toLong(), TimeUnit.MILLISECONDS)) process.destroyForcibly().waitFor()
      return ProcessOutput(stdout.readText(), stderr.readText())
    } finally {
      stdout.delete()
      stderr.delete()
    }
  }
}

class CPPEnvironment : CidrToolEnvironment {
  val hostMachine = HostMachine()

  /** The cmake on PATH. */
  val cMake: CMake? = System.getenv("PATH").split(File.pathSeparator).map { File(it, "cmake") }
    .firstOrNull { it.canExecute() }?.let { CMake(it.path) }

  /** A local toolchain runs commands as they are. */
  fun prepare(commandLine: GeneralCommandLine, prepareFor: CidrToolEnvironment.PrepareFor) {}

  /** A local toolchain's paths are this machine's. */
  fun toEnvPath(path: String): String = path
}
