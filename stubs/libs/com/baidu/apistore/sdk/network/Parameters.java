// Stand-in for the Baidu ApiStore SDK's request parameters: name/value pairs in the order given.
package com.baidu.apistore.sdk.network;

import java.util.LinkedHashMap;

public class Parameters extends LinkedHashMap<String, String> {
}
