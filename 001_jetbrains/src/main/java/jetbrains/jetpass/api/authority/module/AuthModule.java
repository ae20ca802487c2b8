package jetbrains.jetpass.api.authority.module;

import jetbrains.jetpass.api.NamedItem;
import jetbrains.jetpass.api.authority.UserGroup;

/**
 * A way to log in; users who log in through it join the auto-join groups.
 */
public interface AuthModule extends NamedItem {
    /**
     * Boxed Integer, so null is possible when ordinals are compared.
     */
    Integer getOrdinal();

    Integer getAccountsSize();

    Boolean isDisabled();

    Iterable<? extends UserGroup> getAutoJoinGroups();
}
