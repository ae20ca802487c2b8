package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Base of the ways access can be granted (add a new group, grant a role). It has no fields of its
 * own; the subclasses write theirs after the (empty) set written here.
 */
@XmlRootElement(name = "accessGrantOption")
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class AccessGrantOptionJSON {

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * Wraps whatever appendFields writes in braces, so a subclass that writes no field still yields
   * "{}".
   */
  public StringBuilder append(final StringBuilder builder) {
    builder.append('{');
    // True means nothing has been written yet, so the first field a subclass adds gets no leading
    // ", ".
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Writes nothing and hands firstProperty back unchanged, so the first field of a subclass gets no
   * leading separator.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    return firstProperty;
  }
}
