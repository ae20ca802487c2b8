package jetbrains.mps.webr.rpc.rest.json.common.runtime;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The paging fields of a page that are read (next and total); each subclass binds the list of items
 * under its own key, e.g. {"skip": 0, "top": 100, "total": 250, "next": "...", "users": [...]}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class BasePage<T> implements Page<T> {

  /**
   * There is no setter, so this is filled only by binding the "next" property. It stays null when
   * the server leaves it out.
   */
  @XmlElement(name = "next")
  private String next;

  @XmlElement(name = "total")
  private Integer total;

  /**
   * This must not return null; an empty page gives an empty list.
   */
  @NotNull
  @Override
  public abstract List<T> getItems();

  @Nullable
  @Override
  public String getNext() {
    return next;
  }

  @Nullable
  @Override
  public Integer getTotal() {
    return total;
  }
}
