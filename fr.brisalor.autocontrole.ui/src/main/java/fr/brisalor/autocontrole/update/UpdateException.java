/*
 * Raised when the update site cannot be reached or read, or when the update cannot be installed.
 */
package fr.brisalor.autocontrole.update;

public class UpdateException extends Exception {

    private static final long serialVersionUID = 1L;

    public UpdateException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
