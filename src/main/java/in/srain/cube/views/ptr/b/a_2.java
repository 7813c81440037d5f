/*
 * Static logging helpers gated by the private threshold a, which starts at 0. Each method returns
 * early once a exceeds its own level, and the two-string forms write to the Android info or error
 * log.
 */
package in.srain.cube.views.ptr.b;

import android.util.Log;

/**
 * Help class for logging
 */
public final class a_2
{
	// Log threshold; calls below it are skipped.
	private static int a;
	
	public static void a(String s, Object... os)
	{
		if (a > 0)
		{
			return;
		}

		if (os.length > 0)
		{
			String.format(s, os);
		}
	}

	public static void a()
	{
		if (a > 1)
		{
			return;
		}
	}

	public static void b(String s, Object... os)
	{
		if (a > 1)
		{
			return;
		}

		if (os.length > 0)
		{
			String.format(s, os);
		}
	}

	public static void a(String s, String s1)
	{
		if (a > 2)
		{
			return;
		}

		Log.i(s, s1);
	}

	public static void a(String s, String s1, Object... os)
	{
		if (a > 2)
		{
			return;
		}

		Log.i(s, String.format(s1, os));
	}

	public static void b(String s, String s1)
	{
		// Error messages stay logged until the threshold exceeds 4, the highest cutoff in this
		// class.
		if (a > 4)
		{
			return;
		}

		Log.e(s, s1);
	}

}
