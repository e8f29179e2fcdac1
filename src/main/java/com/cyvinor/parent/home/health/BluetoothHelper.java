/*
 * Declares an empty class in the health package, with no fields or methods.
 */
package com.cyvinor.parent.home.health;

public class BluetoothHelper {
}
