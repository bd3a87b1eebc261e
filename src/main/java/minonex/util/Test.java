/*
 * Declares Test, an empty public class with no fields or methods.
 */
package minonex.util;

public class Test {
}
