/*
 * Drains a byte stream or character reader on a minimum-priority thread, reading up to 512 units
 * at a time and copying each chunk to the matching output when one was given, or discarding it
 * otherwise. The byte stream takes precedence, so the reader is used only when no input stream was
 * set.
 */
package oracle.sysman.emcp.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class StreamPipeThread extends Thread
{
	private InputStream  in  = null;
	private OutputStream out = null;
	private Reader       rin = null;
	private Writer       wout = null;
	
	public StreamPipeThread(InputStream in)
	{
		this.setPriority(Thread.MIN_PRIORITY);
		this.in  = in;
	}

	public StreamPipeThread(InputStream in, OutputStream out)
	{
		this.setPriority(Thread.MIN_PRIORITY);
		this.in  = in;
		this.out = out;
	}

	public StreamPipeThread(Reader rin)
	{
		this.setPriority(Thread.MIN_PRIORITY);
		this.rin = rin;
	}

	public StreamPipeThread(Reader rin, Writer wout)
	{
		this.setPriority(Thread.MIN_PRIORITY);
		this.rin = rin;
		this.wout = wout;
	}
	
	public void run()
	{
		byte ibuff[] = new byte[512];
		char cbuff[] = new char[512];

		try
		{
			int b = 0;

			// b starts at 0 so at least one read happens; a read returning -1 ends the loop, and
			// any exception ends the thread silently.
			while (b >= 0)
			{
				if (this.in != null)
				{
					b = this.in.read(ibuff);
					if (out != null && b != -1)
						this.out.write(ibuff, 0, b);
				}
				else
				{
					b = this.rin.read(cbuff);
					if (wout != null && b != -1)
					{	
						wout.write(cbuff, 0, b);
						wout.flush();
					}
				}
			}
		}
		catch (Exception ex)
		{
		}	
	}		
}
