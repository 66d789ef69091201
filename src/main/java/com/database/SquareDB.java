/*
 * Declares an empty class with no fields or methods.
 */
package com.database;

public class SquareDB {

}
