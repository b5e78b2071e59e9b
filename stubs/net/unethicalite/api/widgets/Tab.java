// Stand-in for the host client API (not served by any registry): side-panel tabs.
package net.unethicalite.api.widgets;

public enum Tab
{
    COMBAT, INVENTORY, EQUIPMENT, PRAYER, MAGIC
}
