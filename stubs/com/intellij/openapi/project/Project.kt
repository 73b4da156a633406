// Stand-in for the CLion host (IntelliJ Platform): an open project.
package com.intellij.openapi.project

import com.intellij.util.messages.MessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import java.nio.file.Path

class Project(val basePath: Path) {
  val messageBus = MessageBus()

  /** Where the project's background work runs; the host waits on it with [awaitBackgroundWork]. */
  val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  private val services = HashMap<Class<*>, Any>()

  /** A project service: created once, on first request, with the project if its constructor takes one. */
  @Synchronized
  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
    // This stub builds any class on request, registered as a service or not.
    val constructor = serviceClass.declaredConstructors.single()
    constructor.isAccessible = true
    if (constructor.parameterCount == 0) constructor.newInstance() else constructor.newInstance(this)
  })

  fun awaitBackgroundWork() = runBlocking {
    coroutineScope.coroutineContext.job.children.forEach { it.join() }
  }
}
