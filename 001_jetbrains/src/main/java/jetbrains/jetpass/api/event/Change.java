package jetbrains.jetpass.api.event;

/**
 * The change of one field within an event.
 */
public interface Change {
    String getFieldName();

    /**
     * Field type as a string; the subtype tells how the value is given.
     */
    String getFieldType();
}
