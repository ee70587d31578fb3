/*
 * Declares a single binding index constant, _all, set to zero.
 */
package com.ixladex.torrentmovies;

public class BR
{
    public static final int _all = 0;
}
