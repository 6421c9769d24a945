/*
 * Declares an empty class with no fields or methods.
 */
package com.jalreto.RADXLite.storage;

public class StorageForActivity {
}
