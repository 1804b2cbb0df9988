/*
 * Holds only the enclosing BComponentGridQueryEditor handed to its constructor.
 */
package com.tridium.report.grid.editor;

final class BComponentGridQueryEditor$1
{
	final BComponentGridQueryEditor outer;    // implicit outer "this" pointer

	BComponentGridQueryEditor$1(BComponentGridQueryEditor outer)
	{
		this.outer = outer;
	}
}
