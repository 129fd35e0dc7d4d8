/*
 * Gives a boolean answer to one navigation request from the profiler.
 */
package com.zendeno.integrations.protocol;

public interface NavigationHandler {
    boolean navigateTo(NavigationRequest request);
}
