/*
 * Part of the backend stand-in (see BackendServer): the actions of the brand task zone, speaking practice, survey pop-up and restock form screens.
 */
package com.solrenix.server;

class SpeakActions {

    static void register(final BackendServer s) {
    }
}
