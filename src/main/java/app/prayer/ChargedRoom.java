/*
 * Adds a charge counter to a room: callers add charges, consume them one at a time and test for
 * depletion, and the factory snaps any tile to the 16-tile grid the same way Room.createAligned
 * does.
 */
package app.prayer;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public class ChargedRoom extends Room {

    private static int[] constants2;
    private int charges;

    public static ChargedRoom createCharged(WorldPoint point, Point indices) {
        // Subtracting each coordinate's remainder by 16 moves the point to its block's corner,
        // e.g. x 3205 becomes 3200.
        WorldPoint base = point.dx(-point.getX() % constants2[0]).dy(-point.getY() % constants2[0]);
        return new ChargedRoom(base, indices);
    }

    public ChargedRoom(WorldPoint base, Point indices) {
        super(base, indices);
    }

    public void addCharges(int charges) {
        this.charges += charges;
    }

    public void consume() {
        // Each call removes one charge with no floor, so the count can drop below zero, and
        // isDepleted treats that as empty.
        this.charges -= constants2[1];
    }

    public int getCharges() {
        return charges;
    }

    // No fish left lying in the room
    public boolean isDepleted() {
        return charges <= 0;
    }

    private static void initConstants2() {
        constants2 = new int[2];
        constants2[0] = 16;
        constants2[1] = 1;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    static {
        ChargedRoom.initConstants2();
    }
}
