/*
 * Base health report for items that have alias Ring ids. report collects every alias under its
 * main id and emits one global warning per main id whose main item still resolves, with additional
 * data built by the subclass. Reporting needs global scope, plus the aliases system property in
 * canReportItemsFor and Ring integration enabled in report. makeItemMain, deleteItemAliases and
 * createMainItemProvider give subclasses actions on a reported group through the shared
 * ItemRingIdManager.
 */
package com.jetbrains.teamcity.ring.web.healthReports.aliasAccounts;

import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.sync.accounts.RingIdManager;
import com.jetbrains.teamcity.ring.web.healthReports.RingHealthReportConstants;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jetbrains.buildServer.serverSide.TeamCityProperties;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItemConsumer;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusReport;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusScope;
import jetbrains.buildServer.serverSide.healthStatus.ItemCategory;
import jetbrains.buildServer.serverSide.healthStatus.ItemSeverity;
import jetbrains.buildServer.util.MultiMap;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAliasItemsReport<Item> extends HealthStatusReport {

  @NotNull
  private final RingSettings myRingSettings;
  @NotNull
  private final RingIdManager.ItemRingIdManager<Item> myRingIdManager;
  @NotNull
  private final String myReportType;
  @NotNull
  private final ItemCategory myCategory;

  protected BaseAliasItemsReport(@NotNull final RingSettings ringSettings,
                                 @NotNull final RingIdManager.ItemRingIdManager<Item> ringIdManager,
                                 @NotNull final String itemsDescription) {
    myRingSettings = ringSettings;
    myRingIdManager = ringIdManager;
    // The type comes from the concrete subclass. For example, AliasUsersReport gets
    // "jb.hub.AliasUsersReport", and its category id adds ".category".
    myReportType = RingHealthReportConstants.REPORT_ID_PREFIX + getClass().getSimpleName();
    myCategory = new ItemCategory(myReportType + ".category", "Hub alias " + itemsDescription, ItemSeverity.WARN);
  }

  @Override
  public @NotNull String getType() {
    return myReportType;
  }

  @Override
  public @NotNull String getDisplayName() {
    // For example, itemsDescription "users" gives "Hub alias users report".
    return myCategory.getName() + " report";
  }

  @Override
  public @NotNull Collection<ItemCategory> getCategories() {
    return Collections.singleton(myCategory);
  }

  @Override
  public boolean canReportItemsFor(@NotNull final HealthStatusScope scope) {
    // Both the system property and global scope are required.
    return TeamCityProperties.getBoolean("teamcity.hubPlugin.aliasesHealthReport.enabled") && scope.globalItems();
  }

  @Override
  public void report(@NotNull final HealthStatusScope scope,
                     @NotNull final HealthStatusItemConsumer resultConsumer) {
    if (scope.globalItems() && myRingSettings.isRingIntegrationEnabled()) {
      // Only alias entries are grouped here, several per main id; main items enter later through
      // findItemByRingId.
      final MultiMap<RingId, Item> aliasItems = new MultiMap<>();
      for (final Map.Entry<RingId, Item> entry : myRingIdManager.getAllItems().entrySet()) {
        final RingId ringId = entry.getKey();
        if (ringId.isAlias()) {
          aliasItems.putValue(ringId.getMainId(), entry.getValue());
        }
      }
      for (final Map.Entry<RingId, List<Item>> entry : aliasItems.entrySet()) {
        final RingId mainId = entry.getKey();
        final Item mainItem = myRingIdManager.findItemByRingId(mainId);
        // A group whose main id no longer resolves to an item is skipped entirely.
        if (mainItem == null) {
          continue;
        }
        // The id comes from the main id, so each main item gets one health item.
        resultConsumer.consumeGlobal(
          new HealthStatusItem(
            "ring-alias-" + mainId.getId(),
            myCategory,
            createAdditionalData(mainItem, entry.getValue())
          )
        );
      }
    }
  }

  @NotNull
  protected abstract Map<String, Object> createAdditionalData(@NotNull final Item mainItem,
                                                              @NotNull final List<Item> aliasItems);

  /**
   * Acts only when the item is an alias whose main item exists; swapItems then exchanges the two.
   * A non-alias item, or an item with no Ring id, is left unchanged.
   */
  protected void makeItemMain(@NotNull final Item aliasItem) {
    final RingId aliasItemId = myRingIdManager.getItemRingId(aliasItem);
    if (aliasItemId != null && aliasItemId.isAlias()) {
      final Item mainItem = myRingIdManager.findItemByRingId(aliasItemId.getMainId());
      if (mainItem == null) {
        return;
      }
      myRingIdManager.swapItems(mainItem, aliasItem);
    }
  }

  protected void deleteItemAliases(@NotNull final Item mainItem) {
    final RingId mainItemId = myRingIdManager.getItemRingId(mainItem);
    // Only a main (non-alias) item can own aliases; any other item does nothing.
    if (mainItemId != null && !mainItemId.isAlias()) {
      for (final Map.Entry<RingId, Item> entry : myRingIdManager.getAllItems().entrySet()) {
        final RingId aliasItemId = entry.getKey();
        // Deletes each alias whose main id equals this item's id.
        if (aliasItemId.isAlias() && aliasItemId.getMainId().equals(mainItemId)) {
          myRingIdManager.deleteItem(entry.getValue());
        }
      }
    }
  }

  @NotNull
  protected MainItemProvider<Item> createMainItemProvider(@NotNull final Item mainItem) {
    // The id is captured now, and getValue resolves it again on each call, so it picks up a later
    // swap. If the id is null or no longer resolves, getValue falls back to the passed item, so it
    // never returns null.
    final RingId mainItemId = myRingIdManager.getItemRingId(mainItem);
    return new MainItemProvider<Item>() {
      @Override
      public @NotNull Item getValue() {
        final Item actualMainItem = (mainItemId == null) ? null : myRingIdManager.findItemByRingId(mainItemId);
        return (actualMainItem != null) ? actualMainItem : mainItem;
      }
    };
  }

  public interface MainItemProvider<Item> {

    @NotNull
    Item getValue();
  }
}
