package com.draberia.rolsped.helper;

/**
 * Thrown when a screen needs a selected job and none is selected.
 */
public class JobStateException extends Exception {

    public JobStateException(String message) {
        super(message);
    }
}
