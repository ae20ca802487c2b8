package com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts;

import com.jetbrains.teamcity.ring.web.settings.RingSettingsPageContext;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.web.openapi.healthStatus.HealthStatusItemPageExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

/**
 * Shows an item of an alias report and serves its two actions: making an alias item the main one
 * ("makeMain") and deleting the aliases of a main item ("deleteAliases"), each posted with the
 * item's id ("itemId") to "/hubPlugin/alias&lt;itemTypeName&gt;HealthItem.html" by the page's
 * aliasHealthItem.js.
 */
public abstract class BaseAliasItemHealthItemPageExtension<Item> extends HealthStatusItemPageExtension {
  @NotNull private final BaseAliasItemsReport<Item> myReport;

  protected BaseAliasItemHealthItemPageExtension(@NotNull RingSettingsPageContext context,
                                                 @NotNull BaseAliasItemsReport<Item> report,
                                                 @NotNull String jspRelativePath,
                                                 @NotNull String itemTypeName) {
    // Shows the items of the given report's type only.
    super(report.getType(), context.getPagePlaces());
    myReport = report;

    setIncludeUrl(context.getResourcePath(jspRelativePath));
    addJsFile(context.getResourcePath("healthReports/aliasAccounts/aliasHealthItem.js"));

    // The path includes itemTypeName, so each subclass gets its own endpoint. Registered through
    // the context, it is open only to users who may change server settings, and they are shown
    // this message otherwise.
    context.registerController("/hubPlugin/alias" + itemTypeName + "HealthItem.html", "You do not have permissions to merge accounts", new BaseController() {
      @Nullable
      @Override
      protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) {
        final String itemId = request.getParameter("itemId");
        // A missing itemId is answered like an item that does not exist.
        final Item item = itemId == null ? null : findItemById(itemId);
        if (item == null) {
          return simpleView(itemTypeName + " is not found");
        }
        final String action = request.getParameter("action");
        if ("makeMain".equals(action)) {
          myReport.makeItemMain(item);
        } else if ("deleteAliases".equals(action)) {
          myReport.deleteItemAliases(item);
        } else {
          // An action other than these two changes nothing.
          return simpleView("Unknown action: " + action);
        }
        // Success returns no view; only failures answer with text.
        return null;
      }
    });

    register();
  }

  /**
   * An item stays shown only while there is still something to merge.
   */
  @Override
  public boolean isAvailable(@NotNull HttpServletRequest request) {
    // The data was captured when the report ran and may be out of date after a merge, so it is
    // checked again each time the item is shown.
    return super.isAvailable(request) && itemsStillExist(getStatusItem(request).getAdditionalData());
  }

  /**
   * The item with the id the page posts: a user id or a group key.
   */
  @Nullable
  protected abstract Item findItemById(@NotNull String itemIdStr);

  /**
   * True while the items named in the data still exist.
   */
  protected abstract boolean itemsStillExist(@NotNull Map<String, Object> additionalData);
}
