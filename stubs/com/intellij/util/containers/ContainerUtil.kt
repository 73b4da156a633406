// Stand-in for the CLion host (IntelliJ Platform): collection helpers.
package com.intellij.util.containers

object ContainerUtil {
  @JvmStatic
  fun <T, V> map2Array(array: Array<T>, aClass: Class<V>, mapper: (T) -> V): Array<V> {
    @Suppress("UNCHECKED_CAST")
    val result = java.lang.reflect.Array.newInstance(aClass, array.size) as Array<V>
    array.forEachIndexed { i, item -> result[i] = mapper(item) }
    return result
  }
}
