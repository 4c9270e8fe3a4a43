/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.meldelix.domain;

public class ExperiencesBean {
}
