/*
 * Checked configuration exception that can be flagged as a warning, keeping its message as the
 * warning text.
 */
package oracle.sysman.emcp.exception;

/**
 * A custom exception for EM Configuration
 */
public class EMConfigException extends Exception
{
    boolean m_isWarning = false;
    String  m_warningMsg = null;
    
    /**
     * Constructor
     * @param msg Exception message
     */
    public EMConfigException(String msg)
    {
        super(msg);
    }
    
    public EMConfigException(String msg, boolean isWarning)
    {
        super(msg);
        // With a false flag both fields keep their defaults: not a warning, and a null warning
        // message.
        if(isWarning)
        {
            m_isWarning = isWarning;
            m_warningMsg = msg;
        }
    }
    
    public boolean isWarning()
    {
        return m_isWarning;
    }
    
    public String getWarningMessage()
    {
        return m_warningMsg;
    }
}
