/*
 * Part of the backend stand-in (see BackendServer): the actions of the enterprise area screens.
 */
package com.solrenix.server;

class EnterpriseActions {

    static void register(final BackendServer s) {
    }
}
