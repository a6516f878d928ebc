/*
 * Stand-in for the engine-side bridge library's method annotation: marks a module method that
 * answers the engine call named callName.
 */
package com.bytedance.gbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GBridgeMethod {
    String callName();

    /** A sync method's return value is the reply; an async one replies through GBridgeContext. */
    boolean sync() default false;
}
