// Stand-in for the host's API: a view that renders a plain text message.
package jetbrains.buildServer.controllers;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jetbrains.annotations.NotNull;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;

public class SimpleView {
  @NotNull private static final String CONTENT_TYPE = "text/plain;charset=UTF-8";

  @NotNull
  public static ModelAndView createTextView(@NotNull final String text) {
    return new ModelAndView(new View() {
      @Override
      public String getContentType() {
        return CONTENT_TYPE;
      }

      @Override
      public void render(Map<String, ?> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
        response.setContentType(CONTENT_TYPE);
        response.getWriter().write(text);
      }
    });
  }
}
