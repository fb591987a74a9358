/*
 * Holds a single dependency version number, 6, as a boxed Long.
 */
package com.fenrelio.rndependencies;

public final class DependencyVersion {
    public static final Long VERSION = 6L;
}
