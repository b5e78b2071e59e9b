// Stand-in for the host client API (not served by any registry): the side-panel tabs.
package net.unethicalite.api.widgets;

import standin.Scene;

public final class Tabs
{
    private Tabs()
    {
    }

    public static boolean isOpen(Tab tab)
    {
        return Scene.get().tab == tab;
    }

    /**
     * The tab switches at once here, unlike a real click.
     */
    public static void open(Tab tab)
    {
        Scene scene = Scene.get();
        scene.record("openTab", String.valueOf(tab), null);
        scene.tab = tab;
    }
}
