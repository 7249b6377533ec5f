package com.ixvoro.android.discovery.config;

/**
 * Held in DiscoverySettings and exposed by getFilter; it receives an identifier string.
 */
public interface MessageFilter {

	boolean accept(String identifier);

}
