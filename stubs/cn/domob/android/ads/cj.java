/*
 * Stand-in for the Domob ad SDK's banner listener, which no package registry serves.
 */
package cn.domob.android.ads;

public interface cj {
	void a();

	void b();

	void c();

	void d();
}
