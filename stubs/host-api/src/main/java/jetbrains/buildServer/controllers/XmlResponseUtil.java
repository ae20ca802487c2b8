// Stand-in for the host's API: builds and writes the XML documents that form controllers answer with.
package jetbrains.buildServer.controllers;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

public class XmlResponseUtil {
  @NotNull
  public static Element newXmlResponse() {
    return new Element("response");
  }

  public static void writeXmlResponse(@NotNull Element xmlResponse, @NotNull HttpServletResponse response) throws IOException {
    response.setContentType("text/xml;charset=UTF-8");
    new XMLOutputter(Format.getCompactFormat()).output(xmlResponse, response.getWriter());
    response.getWriter().flush();
  }

  /**
   * Tells the page to go to the URL: adds {@code <redirect>url</redirect>}.
   */
  public static void writeRedirect(@NotNull Element xmlResponse, @NotNull String url) {
    xmlResponse.addContent(new Element("redirect").setText(url));
  }
}
