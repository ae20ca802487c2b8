package jetbrains.jetpass.api;

/**
 * An item with an id; aliases are further ids under which the same item is known.
 */
public interface IdItem {
    String getId();

    /**
     * The ids alone; getAliases also gives each alias's action.
     */
    Iterable<String> getAliasIds();

    Iterable<? extends Alias> getAliases();
}
