/*
 * Part of the backend stand-in (see BackendServer): the actions of the drug welfare, credits-to-cash, exchange record and credit draw screens of the points store.
 */
package com.solrenix.server;

class WelfareActions {

    static void register(final BackendServer s) {
    }
}
