package in.srain.cube.views.ptr.a;

import android.graphics.PointF;

/**
 * Keeps the current and previous positions of a pull gesture and the offsets derived from them.
 */
public final class a_2
{
	public float c;
	public float d;
	private int k;
	protected int a = 0;
	public PointF b = new PointF();
	public int e = 0;
	public int f = 0;
	public int g = 0;
	public float h = 1.2f;
	public float i = 1.7f;
	public boolean j = false;
	private int l = -1;
	private int m = 0;

	public final void a()
	{
		m = e;
	}

	public final boolean b()
	{
		return e >= m;
	}

	public final void a(float h)
	{
		this.h = h;
		// The product is truncated to an int: with k 100 and 1.2, a becomes 120.
		a = (int) (k * h);
	}

	public final int c()
	{
		return a;
	}

	// Remembers the previous position before taking the new one.
	public final void a(int e)
	{
		f = this.e;
		this.e = e;
	}

	public final void b(int k)
	{
		this.k = k;
		// Same rule as a(float), so a always follows the latest k and h.
		a = (int) (h * this.k);
	}

	public final boolean d()
	{
		return e > 0;
	}

	public final boolean e()
	{
		return f == 0 && d();
	}

	public final boolean f()
	{
		return f != 0 && i();
	}

	public final boolean g()
	{
		return e >= a;
	}

	public final boolean h()
	{
		return e != g;
	}

	public final boolean i()
	{
		return e == 0;
	}

	public final boolean j()
	{
		// True only on the update that crosses a, because it compares the previous f with the
		// current e.
		return f < a && e >= a;
	}

	public final boolean k()
	{
		return f < k && e >= k;
	}

	public final boolean l()
	{
		return e > m();
	}

	// A non-negative override takes precedence over the stored height.
	public final int m()
	{
		if (l >= 0)
		{
			return l;
		}
		return k;
	}

	public final float n()
	{
		// A zero k returns 0 instead of a float division giving infinity or NaN.
		if (k == 0)
		{
			return 0.0f;
		}
		return e * 1.0f / k;
	}
}
