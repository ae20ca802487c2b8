/*
 * Carries an avatar's url and picture url as a transfer object that JAXB binds through its fields
 * and Jackson types through a "type" property. The copy constructor and wrap adapt any Avatar,
 * while append and appendFields render the non-null fields as JSON-like text.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.Avatar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("RedundantIfStatement")
@XmlRootElement(name = "avatar")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = AvatarJSON.class)
public class AvatarJSON implements Avatar {
    @XmlElement(name = "url")
    private String url;
    @XmlElement(name = "pictureUrl")
    private String pictureUrl;

    public AvatarJSON() {
    }

    /**
     * Only the picture url is copied, so url stays null until setUrl is called and is left out of
     * the text until then.
     */
    public AvatarJSON(@NotNull final Avatar that) {
        setPictureUrl(that.getPictureUrl());
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    @Nullable
    public String getPictureUrl() {
        return pictureUrl;
    }

    @XmlTransient
    public void setUrl(@Nullable final String url) {
        this.url = url;
    }

    @XmlTransient
    public void setPictureUrl(@Nullable final String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Returns the same builder after adding braces around the fields, so a caller can keep
     * appending to it.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes url before pictureUrl, each only when non-null, with ", " between them, and returns
     * whether nothing was written. Example: url null and pictureUrl "p" give {"pictureUrl": "p"}.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (url != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("url").append("\": ");
            builder.append('"').append(url).append('"');
        }
        if (pictureUrl != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("pictureUrl").append("\": ");
            builder.append('"').append(pictureUrl).append('"');
        }
        return firstProperty;
    }

    @NotNull
    public static AvatarJSON wrap(@NotNull final Avatar that) {
        // Returns the argument unchanged when it is already an AvatarJSON; otherwise only its
        // picture url is carried over.
        if (that instanceof AvatarJSON) {
            return (AvatarJSON) that;
        }
        return new AvatarJSON(that);
    }
}
