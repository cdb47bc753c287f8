/*
 * Checked file-utility exception storing the wrapped exception as both its cause and the public
 * detail field.
 */
package oracle.sysman.emcp.exception;

/**
 *
 * A custom exception class for file util classes
 */
public class FileUtilException extends Exception {
    public Exception detail;
    public FileUtilException(String s) {
        this(s, null);
    }

    public FileUtilException(String s, Exception ex) {
        super(s);
        initCause(ex);
        detail = ex;
    }

    @Override
    public Throwable getCause() {
        // Reads detail, so reassigning that public field changes the reported cause.
        return (detail == this) ? null : detail;
    }
}
