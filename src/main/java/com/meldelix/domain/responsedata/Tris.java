/*
 * Subclass of Tri that declares nothing of its own.
 */
package com.meldelix.domain.responsedata;

public class Tris extends Tri {
}
