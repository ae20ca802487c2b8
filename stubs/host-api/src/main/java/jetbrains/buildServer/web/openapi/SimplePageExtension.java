// Stand-in for the host's API: a part a plug-in adds to a host page: a JSP with its scripts and styles.
package jetbrains.buildServer.web.openapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimplePageExtension {
  @NotNull private final PagePlaces myPagePlaces;
  @Nullable private String myIncludeUrl;
  @NotNull private final List<String> myJsPaths = new ArrayList<String>();
  @NotNull private final List<String> myCssPaths = new ArrayList<String>();

  public SimplePageExtension(@NotNull PagePlaces pagePlaces) {
    myPagePlaces = pagePlaces;
  }

  /**
   * The JSP the host includes for this part.
   */
  public void setIncludeUrl(@NotNull String includeUrl) {
    myIncludeUrl = includeUrl;
  }

  @Nullable
  public String getIncludeUrl() {
    return myIncludeUrl;
  }

  public void addJsFile(@NotNull String path) {
    myJsPaths.add(path);
  }

  @NotNull
  public List<String> getJsPaths() {
    return Collections.unmodifiableList(myJsPaths);
  }

  public void addCssFile(@NotNull String path) {
    myCssPaths.add(path);
  }

  @NotNull
  public List<String> getCssPaths() {
    return Collections.unmodifiableList(myCssPaths);
  }

  /**
   * Hands this part to the host's pages.
   */
  public void register() {
    myPagePlaces.registerExtension(this);
  }

  /**
   * Whether the host shows this part for the request.
   */
  public boolean isAvailable(@NotNull HttpServletRequest request) {
    return true;
  }

  /**
   * Adds what the JSP reads to its model.
   */
  public void fillModel(@NotNull Map<String, Object> model, @NotNull HttpServletRequest request) {
  }
}
