/*
 * A final public class with no fields, methods or constructors declared.
 */
package com.wy.pcinputassistant;

public final class AppConstants {
}
