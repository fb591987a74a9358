/*
 * Marks a public plugin method for registration by PluginManager. Runtime retention is what lets
 * getAnnotation find the mark.
 */
package com.fenrelio.reactnative.plugin;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Keep
public @interface XRNPluginMethod {
}
