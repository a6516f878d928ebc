package com.bytedance.ttgame.framework.module.spi

import java.util.ServiceLoader

/**
 * The SDK's service registry: finds the implementation of a service interface through
 * META-INF/services and keeps one instance per implementation class, so an implementation that
 * serves several interfaces is one object.
 */
object ModuleManager {

    private val instances = HashMap<Class<*>, Any>()

    /** The instance found for each interface asked, so META-INF/services is read once for it. */
    private val services = HashMap<Class<*>, Any>()

    fun <T> getService(clazz: Class<T>): T? {
        synchronized(instances) {
            services[clazz]?.let { return clazz.cast(it) }
        }
        val providers = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        if (!providers.hasNext()) return null
        // Built outside the lock: a constructor may look up other services.
        val created: Any = providers.next() as Any
        synchronized(instances) {
            val instance = instances.getOrPut(created.javaClass) { created }
            services[clazz] = instance
            return clazz.cast(instance)
        }
    }
}
