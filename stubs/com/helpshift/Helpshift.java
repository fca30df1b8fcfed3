/*
 * Plain stand-in for the in-app support-chat SDK, which no registry here serves: it only keeps
 * which user is signed in to the chat.
 */
package com.helpshift;

public final class Helpshift {
    private static String userId;

    private Helpshift() {
    }

    public static synchronized void login(String id, String email) {
        userId = id;
    }

    public static synchronized void logout() {
        userId = null;
    }

    /** The user signed in to the chat, or null. */
    public static synchronized String currentUser() {
        return userId;
    }
}
