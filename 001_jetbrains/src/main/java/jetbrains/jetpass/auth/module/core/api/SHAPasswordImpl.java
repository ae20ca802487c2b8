/*
 * Simple value holder for an SHA password: the hashed value plus, optionally, the previous plain
 * value. The one-argument constructor leaves the old value null, and the two-argument one sets
 * both through the setters.
 */
package jetbrains.jetpass.auth.module.core.api;

import jetbrains.jetpass.auth.module.core.rest.client.api.SHAPassword;

public class SHAPasswordImpl implements SHAPassword {

    private String myHashedValue;
    private String myOldValue;

    public SHAPasswordImpl(String hashedValue) {
        setHashedValue(hashedValue);
    }

    /**
     * The old plain value comes first, then the new hash.
     */
    public SHAPasswordImpl(final String oldPlainValue, final String newHashedValue) {
        setOldValue(oldPlainValue);
        setHashedValue(newHashedValue);
    }

    @Override
    public String getHashedValue() {
        return myHashedValue;
    }

    public void setHashedValue(String value) {
        myHashedValue = value;
    }

    @Override
    public String getOldValue() {
        return myOldValue;
    }

    public void setOldValue(String value) {
        myOldValue = value;
    }

}
