/*
 * Declares an empty class with no fields or methods in categories.
 */
package com.caltelix.categories;

public class CategoriesApiInterface {
}
