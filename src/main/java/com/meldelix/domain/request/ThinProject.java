/*
 * Empty class that declares no fields or methods of its own.
 */
package com.meldelix.domain.request;

public class ThinProject {
}
