/*
 * Carries the removed and added sides of one link field in a form that JAXB binds field by field
 * and that renders itself as a JSON-like string. The copy constructor turns any LinkChange into
 * this class and re-wraps each LinkData entry as a LinkDataJSON. wrap skips that copy when the
 * input already is one. Setters always store a fresh ArrayList. toString goes through append and
 * appendFields, which write the superclass's fields first and then the four lists in a fixed
 * order.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.event.LinkChange;
import jetbrains.jetpass.api.event.LinkData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A change of a link field: the linked items removed and added, as plain ids (deprecated) and
 * as LinkDataJSON.
 */
@XmlRootElement(name = "linkChange")
@XmlAccessorType(XmlAccessType.FIELD)
public class LinkChangeJSON extends ChangeJSON implements LinkChange {
    /**
     * Null here means the list was never assigned, and the string form then leaves it out; an
     * empty list means it was set to nothing, and it prints as [].
     */
    @XmlElement(name = "removedItems")
    private List<String> removedItems;
    @XmlElement(name = "addedItems")
    private List<String> addedItems;
    @XmlElement(name = "removed")
    private List<LinkDataJSON> removed;
    @XmlElement(name = "added")
    private List<LinkDataJSON> added;

    public LinkChangeJSON() {
    }

    /**
     * Each list is copied only when the source returns non-null, so an absent list stays null
     * instead of becoming the empty list the setters would create.
     */
    public LinkChangeJSON(@NotNull final LinkChange that) {
        setFieldName(that.getFieldName());
        setFieldType(that.getFieldType());
        if (that.getRemovedItems() != null) {
            setRemovedItems(that.getRemovedItems());
        }
        if (that.getAddedItems() != null) {
            setAddedItems(that.getAddedItems());
        }
        if (that.getRemoved() != null) {
            // Entries are converted one by one so the stored list holds only LinkDataJSON objects,
            // which appendFields later asks to write themselves.
            List<LinkDataJSON> aggregated = new ArrayList<LinkDataJSON>();
            for (LinkData it : that.getRemoved()) {
                aggregated.add(new LinkDataJSON(it));
            }
            setRemoved(aggregated);
        }
        if (that.getAdded() != null) {
            List<LinkDataJSON> aggregated = new ArrayList<LinkDataJSON>();
            for (LinkData it : that.getAdded()) {
                aggregated.add(new LinkDataJSON(it));
            }
            setAdded(aggregated);
        }
    }

    @Deprecated
    @Override
    @Nullable
    public Iterable<String> getRemovedItems() {
        return removedItems;
    }

    @Deprecated
    @Override
    @Nullable
    public Iterable<String> getAddedItems() {
        return addedItems;
    }

    @Override
    @Nullable
    public Iterable<LinkDataJSON> getRemoved() {
        return removed;
    }

    @Override
    @Nullable
    public Iterable<LinkDataJSON> getAdded() {
        return added;
    }

    /**
     * Under FIELD access JAXB reads and writes the annotated fields directly, and XmlTransient
     * keeps these methods from being bound, so the copy rule below applies only when code calls
     * them.
     */
    @Deprecated
    @XmlTransient
    public void setRemovedItems(@Nullable final Iterable<String> removedItems) {
        // A new list is built on every call, so later changes to the caller's Iterable do not
        // reach this object; passing null stores an empty list, not null.
        this.removedItems = new ArrayList<String>();
        if (removedItems != null) {
            for (String it : removedItems) {
                this.removedItems.add(it);
            }
        }
    }

    @Deprecated
    @XmlTransient
    public void setAddedItems(@Nullable final Iterable<String> addedItems) {
        this.addedItems = new ArrayList<String>();
        if (addedItems != null) {
            for (String it : addedItems) {
                this.addedItems.add(it);
            }
        }
    }

    @XmlTransient
    public void setRemoved(@Nullable final Iterable<LinkDataJSON> removed) {
        // Only the list is new; the LinkDataJSON elements are the caller's own instances, so later
        // changes to one of them show up here.
        this.removed = new ArrayList<LinkDataJSON>();
        if (removed != null) {
            for (LinkDataJSON it : removed) {
                this.removed.add(it);
            }
        }
    }

    @XmlTransient
    public void setAdded(@Nullable final Iterable<LinkDataJSON> added) {
        this.added = new ArrayList<LinkDataJSON>();
        if (added != null) {
            for (LinkDataJSON it : added) {
                this.added.add(it);
            }
        }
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

    /**
     * Writes the non-null fields as "name": value pairs. Returns whether nothing has been written
     * yet, so a subclass can go on with the right separators.
     */
    @Override
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        // The superclass writes first and its result is carried on, so the first field here gets
        // no leading comma only when the superclass wrote nothing. Example: with removedItems [a,
        // b], addedItems null, removed empty and nothing from the superclass, this adds
        // "removedItems": ["a", "b"], "removed": [] and returns false.
        firstProperty = super.appendFields(builder, firstProperty);
        if (removedItems != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("removedItems").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : removedItems) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (addedItems != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("addedItems").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : addedItems) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        if (removed != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("removed").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (LinkDataJSON v : removed) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                // Each element writes its own form into the same builder, and this loop adds only
                // the brackets and separators.
                v.append(builder);
            }
            builder.append(']');
        }
        if (added != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("added").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (LinkDataJSON v : added) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        return firstProperty;
    }

    /**
     * Returns the argument itself when it already is a LinkChangeJSON, otherwise a copy.
     */
    @NotNull
    public static LinkChangeJSON wrap(@NotNull final LinkChange that) {
        if (that instanceof LinkChangeJSON) {
            // The same instance comes back, so setter calls on the result also change the caller's
            // object.
            return (LinkChangeJSON) that;
        }
        return new LinkChangeJSON(that);
    }
}
