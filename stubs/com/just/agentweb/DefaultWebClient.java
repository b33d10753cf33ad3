// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served): only its enum of ways
// to open another app's page is used.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
