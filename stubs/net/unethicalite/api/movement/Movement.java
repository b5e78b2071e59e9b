// Stand-in for the host client API (not served by any registry): walking.
package net.unethicalite.api.movement;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public final class Movement
{
    private Movement()
    {
    }

    /** Sets the walk destination from scene coordinates, on the local player's plane. */
    public static void setDestination(int sceneX, int sceneY)
    {
        Scene scene = Scene.get();
        int plane = scene.local == null ? 0 : scene.local.getWorldLocation().getPlane();
        WorldPoint point = new WorldPoint(scene.baseX + sceneX, scene.baseY + sceneY, plane);
        scene.record("destination", String.valueOf(point), null);
        scene.destination = point;
    }

    public static WorldPoint getDestination()
    {
        return Scene.get().destination;
    }

    /**
     * Only the destination is set here; the real call walks there.
     */
    public static void walkTo(WorldPoint point)
    {
        Scene scene = Scene.get();
        scene.record("walk", String.valueOf(point), null);
        scene.destination = point;
    }

    /** True when there is no destination or the player is not moving. */
    public static boolean shouldWalk()
    {
        Player local = Scene.get().local;
        return Scene.get().destination == null || local == null || !local.isMoving();
    }

    public static int getRunEnergy()
    {
        return Scene.get().runEnergy;
    }
}
