/*
 * Holds a public mutable counter starting at zero and an enabled flag.
 */
package com.tellenix.global;

public class AppState
{
	public int count = 0;

	public boolean enabled = true;
}
