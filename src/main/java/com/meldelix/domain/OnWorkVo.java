/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.meldelix.domain;

public class OnWorkVo {
}
