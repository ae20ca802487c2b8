/*
 * Holds a default avatar as an AvatarJSON subtype with no fields of its own. The copy constructor
 * and wrap take only the picture URL from any DefaultAvatar, and appendFields adds nothing to the
 * text the superclass writes.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import jetbrains.jetpass.api.authority.profile.DefaultAvatar;

import org.jetbrains.annotations.NotNull;

@XmlRootElement(name = "defaultavatar")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeName("defaultavatar")
public class DefaultavatarJSON extends AvatarJSON implements DefaultAvatar {

    public DefaultavatarJSON() {
    }

    public DefaultavatarJSON(@NotNull final DefaultAvatar that) {
        setPictureUrl(that.getPictureUrl());
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    @Override
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    @Override
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        firstProperty = super.appendFields(builder, firstProperty);
        return firstProperty;
    }

    @NotNull
    public static DefaultavatarJSON wrap(@NotNull final DefaultAvatar that) {
        if (that instanceof DefaultavatarJSON) {
            return (DefaultavatarJSON) that;
        }
        return new DefaultavatarJSON(that);
    }
}
