package jetbrains.jetpass.api.event;

/**
 * A linked item: its id and how it is shown.
 */
public interface LinkData {
    String getId();

    /**
     * The shown text; getId identifies the linked item.
     */
    String getPresentation();
}
