/*
 * Event names for analytics custom events; toString returns the label, such as "Show Log", which
 * callers pass as the event ID.
 */
package com.zebra.connectionmanager.service.fabric;

public enum AnswerEvents {
    SHOW_LOG("Show Log"), POLLING_INTERVAL("Polling Interval"), CONNECTION("Connection"), ERROR_REPORTING("Error Reporting");

    private final String eventState;

    private AnswerEvents(String eventState) {
        this.eventState = eventState;
    }

    @Override
    public String toString() {
        return this.eventState;
    }
}
