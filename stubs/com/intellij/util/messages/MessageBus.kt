// Stand-in for the CLion host (IntelliJ Platform): the message bus of a project.
package com.intellij.util.messages

import java.lang.reflect.Proxy

class Topic<L : Any>(val listenerClass: Class<L>)

class MessageBus {
  private val subscribers = HashMap<Topic<*>, MutableList<Any>>()

  fun connect(): MessageBus = this

  @Synchronized
  fun <L : Any> subscribe(topic: Topic<L>, handler: L) {
    subscribers.getOrPut(topic) { mutableListOf() }.add(handler)
  }

  /** A listener that delivers each call to every subscriber of the topic. */
  fun <L : Any> syncPublisher(topic: Topic<L>): L = topic.listenerClass.cast(
    Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { _, method, args ->
      synchronized(this) { subscribers[topic].orEmpty().toList() }.forEach { method.invoke(it, *(args ?: emptyArray())) }
      null
    })
}
