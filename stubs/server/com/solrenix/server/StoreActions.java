/*
 * Part of the backend stand-in (see BackendServer): the actions of the points store screens.
 */
package com.solrenix.server;

class StoreActions {

    static void register(final BackendServer s) {
    }
}
