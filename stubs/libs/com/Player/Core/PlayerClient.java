// Stand-in for the P2P player SDK's client: no relay server here; only the member this app calls.
package com.Player.Core;

public class PlayerClient {
    /** Returns a non-zero client id, as a created client does. */
    public int PlayerClient_RTS_CreateClient(String server, int port) {
        return 1;
    }
}
