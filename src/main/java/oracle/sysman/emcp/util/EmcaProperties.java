package oracle.sysman.emcp.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads properties line by line like Properties. Escape sequences are not decoded: keys keep them
 * as written, and values only have their backslashes rewritten.
 */
public class EmcaProperties extends Properties
{
	public synchronized void load(InputStream inStream) throws IOException
	{
		int limit = 0;
		int keyLen = 0;
		int valueStart = 0;
		boolean hasSep = false;
		boolean precedingBackslash = false;

		LineReader lr = new LineReader(inStream);

		while ((limit = lr.readLine()) >= 0)
		{
			keyLen = 0;
			valueStart = limit;
			hasSep = false;

			precedingBackslash = false;
			// The key ends at the first unescaped '=', ':' or whitespace character. Any backslash
			// stays in the key text.
			while (keyLen < limit)
			{
				char c = lr.lineBuf[keyLen];
				// need check if escaped.
				if ((c == '=' || c == ':') && !precedingBackslash)
				{
					valueStart = keyLen + 1;
					hasSep = true;
					break;
				}
				else if ((c == ' ' || c == '\t' || c == '\f') && !precedingBackslash)
				{
					valueStart = keyLen + 1;
					break;
				}
				if (c == '\\')
				{
					precedingBackslash = !precedingBackslash;
				}
				else
				{
					precedingBackslash = false;
				}
				keyLen++;
			}
			// Skips whitespace and at most one '=' or ':'. For example "key  = =v" gives the value
			// "=v".
			while (valueStart < limit)
			{
				char c = lr.lineBuf[valueStart];
				if (c != ' ' && c != '\t' && c != '\f')
				{
					if (!hasSep && (c == '=' || c == ':'))
					{
						hasSep = true;
					}
					else
					{
						break;
					}
				}
				valueStart++;
			}

			String key = new String(lr.lineBuf, 0, keyLen);
			String value = new String(lr.lineBuf, valueStart, limit - valueStart);

			// Backslashes become forward slashes; an escaped ':' keeps only the ':'
			value = value.replace('\\', '/');

			put(key, replace(value, "/:", ":"));
		}
	}

	/**
	 * Replaces every occurrence literally, with no regex. secStr must be non-empty, or startInd
	 * never advances and the loop never ends.
	 */
	static String replace(String str, String secStr, String thirdStr)
	{
		int startInd = 0;
		int nextInd = 0;

		StringBuffer newStr = new StringBuffer();
		while ((nextInd = str.indexOf(secStr, startInd)) >= 0)
		{
			newStr.append(str.substring(startInd, nextInd));
			newStr.append(thirdStr);
			startInd = nextInd + secStr.length();
		}
		newStr.append(str.substring(startInd));

		return newStr.toString();
	}

	class LineReader
	{

		// Create a new line reader
		public LineReader(InputStream inStream)
		{
			this.inStream = inStream;
		}

		byte[] inBuf = new byte[8192];
		char[] lineBuf = new char[1024];
		int inLimit = 0;
		int inOff = 0;
		InputStream inStream;

		// Reads the next line from input stream and return the length of
		// chars being read into lineBuf. Internal cursor inOff point to the
		// start of next line.
		int readLine() throws IOException
		{
			int len = 0;
			int prevEsc = 0;
			boolean skipWhiteSpace = true;
			boolean appendedLineBegin = false;
			char c;

			boolean isCmt = false;
			boolean isNL = true;
			boolean prevBackslash = false;

			for (;;)
			{
				if (inOff >= inLimit)
				{
					inLimit = inStream.read(inBuf);
					inOff = 0;

					if (inLimit <= 0)
					{
						// At EOF, return current string segment
						if (len == 0 || isCmt)
						{
							return -1;
						}
						return len;
					}
				}
				// Each byte becomes one char, so multibyte UTF-8 text turns into several chars.
				c = (char) (0xff & inBuf[inOff++]);
				if (prevEsc != 0)
				{
					// The previous continuation line ended in '\r'. Dropping the following '\n'
					// stops a CRLF break from ending the next line at once.
					prevEsc = 0;

					if (c == '\n')
					{
						continue;
					}
				}

				if (skipWhiteSpace)
				{
					// Skip leading whitespace; blank lines are skipped too unless this is a continuation line
					if (c == ' ' || c == '\t' || c == '\f' || (!appendedLineBegin && (c == '\r' || c == '\n')))
					{
						continue;
					}
					skipWhiteSpace = false;
					appendedLineBegin = false;
				}

				if (isNL)
				{
					isNL = false;
					// check if comment
					if (c == '#' || c == '!')
					{
						isCmt = true;
						continue;
					}
				}

				if (c != '\n' && c != '\r')
				{
					lineBuf[len++] = c;
					if (len == lineBuf.length)
					{
						int newLength = lineBuf.length * 2;
						// Doubling past the int range goes negative; normally 1024 becomes 2048.
						if (newLength < 0)
						{
							newLength = Integer.MAX_VALUE;
						}
						char[] buf = new char[newLength];
						System.arraycopy(lineBuf, 0, buf, 0, lineBuf.length);
						lineBuf = buf;
					}
					// flip the preceding backslash flag
					prevBackslash = (c == '\\') ? !prevBackslash : false;
				}
				else
				{
					// reached EOL, if no continuation then return line
					// otherwise need read for more
					// also treat EOL is similar to EOF
					if (isCmt == false && len != 0)
					{
						// The buffer is refilled here only to detect EOF. A final line is returned
						// as it is, even when it ends in a backslash.
						if (inOff >= inLimit)
						{
							inLimit = inStream.read(inBuf);
							inOff = 0;

							if (inLimit <= 0)
							{
								return len;
							}
						}

						if (prevBackslash)
						{
							// Drops the trailing backslash and joins the next line, after its
							// leading whitespace.
							len--;
							skipWhiteSpace = true;
							appendedLineBegin = true;
							prevBackslash = false;
							if (c == '\r')
							{
								prevEsc = 1;
							}
						}
						else
						{
							return len;
						}
					}
					else
					{
						isCmt = false;
						isNL = true;
						skipWhiteSpace = true;
						len = 0;
					}
				}
			}
		}

	}
}
