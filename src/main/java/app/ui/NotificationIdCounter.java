/*
 * Static counter for legacy notification ids, starting at 100 and increased after each post.
 */
package app.ui;

public class NotificationIdCounter {
    public static int nextId = 100;
}
