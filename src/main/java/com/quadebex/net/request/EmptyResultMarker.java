/*
 * Declares an empty final class with no fields or methods, usable only as a type.
 */
package com.quadebex.net.request;

public final class EmptyResultMarker {
}
