/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.ixladex.torrentmovies;

public class DataBindingInfo
{
}
