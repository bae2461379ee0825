package com.just.agentweb;

/**
 * Stand-in for AgentWeb's permission interceptor (not served): true keeps the page from getting
 * the permissions it asks for.
 */
public interface PermissionInterceptor {
    boolean handle(String url, String[] permissions, String action);
}
