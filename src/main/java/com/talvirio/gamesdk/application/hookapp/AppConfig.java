package com.talvirio.gamesdk.application.hookapp;

/** The application proxy's configuration, handed to XhhdAppAdapter.addApplications. */
public class AppConfig {
}
