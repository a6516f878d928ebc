/*
 * Stand-in for the engine-side bridge library's parameter annotation: names the call parameter
 * that fills a method argument. An unnamed GBridgeContext argument receives the call's context.
 */
package com.bytedance.gbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface GBridgeParam {
    String value() default "";
}
