package com.bytedance.ttgame.framework.module.spi

import java.util.ServiceLoader

/**
 * The SDK's service registry: finds the implementation of a service interface through
 * META-INF/services and keeps one instance per implementation class, so an implementation that
 * serves several interfaces is one object.
 */
object ModuleManager {

    private val instances = HashMap<Class<*>, Any>()

    fun <T> getService(clazz: Class<T>): T? {
        val provider = ServiceLoader.load(clazz, clazz.classLoader).stream().findFirst().orElse(null)
                ?: return null
        val type = provider.type()
        synchronized(instances) {
            instances[type]?.let { return clazz.cast(it) }
        }
        // Built outside the lock: a constructor may look up other services.
        val created: Any = provider.get() as Any
        synchronized(instances) {
            return clazz.cast(instances.getOrPut(type) { created })
        }
    }
}
