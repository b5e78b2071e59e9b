// Stand-in for the host client API (not served by any registry): the deposit box interface.
package net.unethicalite.api.items;

import java.util.Arrays;

import standin.Scene;

public final class DepositBox
{
    private DepositBox()
    {
    }

    public static boolean isOpen()
    {
        return Scene.get().depositBoxOpen;
    }

    /**
     * Inventory empties at once here; the real deposit is a click the game applies later.
     */
    public static void depositInventory()
    {
        Scene scene = Scene.get();
        scene.record("depositAll", null, null);
        if (scene.depositBoxOpen)
        {
            Arrays.fill(scene.inventory, null);
        }
    }

    public static void close()
    {
        Scene scene = Scene.get();
        scene.record("closeDepositBox", null, null);
        scene.depositBoxOpen = false;
    }
}
