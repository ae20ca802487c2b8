/*
 * An audited event on a target: the target's id, type and label, its list of changes, its type, a
 * timestamp and author details. The nested enum maps type strings to constants.
 */
package jetbrains.jetpass.api.event;

import java.util.Calendar;

import jetbrains.jetpass.api.IdItem;

public interface Event extends IdItem {
    String getTargetId();

    String getTargetType();

    String getTargetPresentation();

    Iterable<? extends Change> getChanges();

    String getType();

    Calendar getTimestamp();

    String getAuthor();

    String getAuthorPresentation();

    String getAuthorType();

    /**
     * Each constant carries a capitalised display name, which toString also returns.
     */
    public static enum Type {
        CREATE("Create"),
        REMOVE("Remove"),
        UPDATE("Update");
        private String name;

        private Type(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        @Override
        public String toString() {
            return getName();
        }

        /**
         * Compares lower-cased strings, so "update" and "UPDATE" both give UPDATE. Null, empty or
         * unknown input returns null rather than throwing.
         */
        public static Event.Type fromString(String type) {
            if (type == null || type.length() == 0) {
                return null;
            }
            for (final Event.Type t : values()) {
                if (type.toLowerCase().equals(t.getName().toLowerCase())) {
                    return t;
                }
            }
            return null;
        }
    }
}
