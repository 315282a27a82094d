package com.elmezo.tasktriage;

/**
 * A major.minor version. toString gives "major.minor", which the String constructor reads back.
 */
public class AppVersion
{

	private int major;
	private int minor;

	public AppVersion()
	{
		this(0, 0);
	}

	public AppVersion(int major, int minor)
	{
		this.major = major;
		this.minor = minor;
	}

	/**
	 * Reads the leading digits of the first two dot-separated parts, so "2.1.3-beta" gives 2.1.
	 * A part it can't read (or a null text) stays 0; it never throws.
	 */
	public AppVersion(String text)
	{
		this();
		if (text != null)
		{
			String[] parts = text.trim().split("\\.");
			if (parts.length > 0)
			{
				this.major = leadingNumber(parts[0]);
			}
			if (parts.length > 1)
			{
				this.minor = leadingNumber(parts[1]);
			}
		}
	}

	private static int leadingNumber(String part)
	{
		int end = 0;
		while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end)))
		{
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
	}

	public int getMajor()
	{
		return major;
	}

	public int getMinor()
	{
		return minor;
	}

	@Override
	public String toString()
	{
		return major + "." + minor;
	}
}
