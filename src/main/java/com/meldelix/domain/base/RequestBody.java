/*
 * Request bodies are HashMaps, so getSendMsgAES can check size() to choose how to serialize them.
 */
package com.meldelix.domain.base;

import java.util.HashMap;

public class RequestBody extends HashMap {
}
