/*
 * Raised when a norm cannot be found or loaded from the registry.
 */
package fr.brisalor.saturne.validator.registry;

public class NormRegistryException extends Exception {

    private static final long serialVersionUID = 1L;

    /** No norm with the requested id */
    public static final int UNKNOWN_NORM = 1;
    /** The model of the norm cannot be loaded */
    public static final int MODEL_NOT_LOADED = 2;

    private final int code;

    public NormRegistryException(final int code, final String message) {
        super(message);
        this.code = code;
    }

    public NormRegistryException(final int code, final String message, final Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
