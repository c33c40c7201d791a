/*
 * A checked exception for when no logged-in user, username or agreement is available.
 */
package nl.seldavan.toon.android.newservice;

public class NotAuthenticatedException extends Exception {

    public NotAuthenticatedException() {
        super("User not authenticated!");
    }
}
