package com.solrenix.lib.ui;

/**
 * EventBus event posted when a page asks to close (solrenix://finish), so that the screen below
 * can log the return visit.
 */
public class ReturnVisitLogEvent {
}
