/*
 * Declares the ResultBuffer class, which holds no fields or methods.
 */
package de.renmeno.camping20.helper;

public class ResultBuffer
{
}
