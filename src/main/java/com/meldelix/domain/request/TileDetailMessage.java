/*
 * Adds nothing to TileListMessage, so a detail has exactly the fields of a list message.
 */
package com.meldelix.domain.request;

public class TileDetailMessage extends TileListMessage {
}
