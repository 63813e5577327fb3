/*
 * Unchecked failure of the autocontrol, whose message is the one of its kind.
 */
package fr.brisalor.autocontrole.exception;

public class AutoCtrlException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ExceptionKind kind;

    public AutoCtrlException(final ExceptionKind kind) {
        super(kind.getMessage());
        this.kind = kind;
    }

    public AutoCtrlException(final ExceptionKind kind, final Throwable cause) {
        super(kind.getMessage(), cause);
        this.kind = kind;
    }

    public ExceptionKind getKind() {
        return kind;
    }
}
