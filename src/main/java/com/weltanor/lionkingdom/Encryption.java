/*
 * Declares an empty class with no fields or methods.
 */
package com.weltanor.lionkingdom;

public class Encryption {
}
