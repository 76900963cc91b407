/*
 * Attribute keys for analytics custom events; toString returns the label that is sent, not the
 * constant name.
 */
package com.zebra.connectionmanager.service.fabric;

public enum AnswerAttributes {
    ENABLED("Enabled"), TIME("Time"), TYPE("Type");

    private final String eventState;

    private AnswerAttributes(String eventState) {
        this.eventState = eventState;
    }

    @Override
    public String toString() {
        return this.eventState;
    }
}
