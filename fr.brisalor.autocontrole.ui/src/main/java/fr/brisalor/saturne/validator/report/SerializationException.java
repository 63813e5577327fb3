/*
 * Raised when a report cannot be written.
 */
package fr.brisalor.saturne.validator.report;

public class SerializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public SerializationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
