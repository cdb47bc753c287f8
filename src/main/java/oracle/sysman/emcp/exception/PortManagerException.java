package oracle.sysman.emcp.exception;

/**
 * A custom exception for PortManager
 */
public class PortManagerException extends Exception
{
    /**
     * Checked exception that carries only a message, with no cause attached.
     */
    public PortManagerException(String msg)
    {
        super(msg);
    }
}
