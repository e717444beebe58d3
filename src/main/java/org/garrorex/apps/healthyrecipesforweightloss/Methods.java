/*
 * Declares an empty class with no fields or methods.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

public class Methods {
}
