package jetbrains.jetpass.api.event;

/**
 * Old and new value of a field, as strings.
 */
public interface PrimitiveChange extends Change {
    /**
     * Values come as strings, whatever the type of the field.
     */
    String getOldValue();

    String getNewValue();
}
