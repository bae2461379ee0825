package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient (not served): only the choice of how links to other
 * apps are opened is used.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
