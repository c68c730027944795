/*
 * Part of the backend stand-in (see BackendServer): the actions of the receipt upload screens.
 */
package com.solrenix.server;

class TicketActions {

    static void register(final BackendServer s) {
    }
}
