/*
 * Holds two host constants and exposes one of them, TOMATO_DOMAIN, as the public DOMAIN_URL.
 */
package com.talvirio.gamesdk;

public class XhhdFuseConfig {
    private static final String DALMETRO_DOMAIN = "https://sdk.studio.example";
    private static final String TOMATO_DOMAIN = "https://sdk.publisher.example";
    public static final String DOMAIN_URL =  TOMATO_DOMAIN;
}
