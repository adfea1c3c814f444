/*
 * Declares an empty, final generic class with one type parameter and no members.
 */
package h.a.c.c;

public final class a<T> {
}
