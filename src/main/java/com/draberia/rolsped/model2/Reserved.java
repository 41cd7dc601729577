/*
 * Declares an empty final class with no fields or methods.
 */
package com.draberia.rolsped.model2;

public final class Reserved {
}
