// Stand-in for authlib's AuthenticationException (not served by any registry): a refused sign-in.
package com.mojang.authlib.exceptions;

public class AuthenticationException extends Exception {
    /**
     * This is the only constructor, while authlib's exception also has constructors that take a
     * cause.
     */
    public AuthenticationException(String message) {
        super(message);
    }
}
