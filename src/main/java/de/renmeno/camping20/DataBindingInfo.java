/*
 * Declares an empty public class with no fields or methods.
 */
package de.renmeno.camping20;

public class DataBindingInfo {
}
