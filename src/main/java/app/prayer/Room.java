/*
 * Models one room in a grid of rooms: a world base tile snapped to 16-tile blocks, grid indices, a
 * discovered flag and an optional demi-boss. Geometry helpers derive the room's area and centre
 * tile from the base, while index helpers test neighbours and measure distance from the centre
 * index (3, 3). Equality and hashing cover discovered, base, indices and demi-boss, so changing
 * the flag or boss changes a room's hash; reset clears both but keeps the position.
 */
package app.prayer;

import com.google.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class Room {

    private final WorldPoint base;
    private final Point indices;
    private boolean discovered;
    private static int[] constants;
    private Boss demiBoss = null;

    static {
        initConstants();
    }

    @Inject
    public Room(WorldPoint base, Point indices) {
        this.base = base;
        this.indices = indices;
    }

    public Point getIndices() {
        return indices;
    }

    public static Room createAligned(WorldPoint point, Point indices) {
        // Removing the remainder modulo 16 from each axis gives the block's corner, e.g. (3213,
        // 5690) becomes (3200, 5680).
        WorldPoint base = point.dx(-point.getX() % constants[0]).dy(-point.getY() % constants[0]);
        return new Room(base, indices);
    }

    public void setDiscovered(boolean discovered) {
        this.discovered = discovered;
    }

    public int distanceToLocal() {
        Player local = Players.getLocal();
        // Measured from the centre tile rather than the base, so this is the player's distance to
        // the middle of the 16-tile block.
        return getCentre().distanceTo(local);
    }

    public boolean isDiscovered() {
        return discovered;
    }

    private static boolean isEqual(int left, int right) {
        if (left == right) {
            return true;
        }
        return false;
    }

    public boolean isAdjacentTo(Room other) {
        int rmx1;
        int rmy1;
        int rmx2;
        int rmy2;
        final Point p1 = getIndices();
        rmx1 = p1.getX();
        rmy1 = p1.getY();
        final Point p2 = other.getIndices();
        rmx2 = p2.getX();
        rmy2 = p2.getY();
        // True only when indices differ by exactly one along a single axis: (2, 3) and (2, 4) are
        // adjacent, while diagonal (2, 3) and (3, 4), or a room with itself, are not.
        return isEqual(rmx1, rmx2) && !isNotEqual(Math.abs(rmy1 - rmy2), constants[5]) || isEqual(rmy1, rmy2) && isEqual(Math.abs(rmx1 - rmx2), constants[5]);
    }

    private static boolean isNotNull(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }

    public WorldArea getWorldArea() {
        // Spans from the base to the point 16 tiles east and north of it.
        return new WorldArea(base, base.dx(constants[0]).dy(constants[0]));
    }

    public int getCentreDistance() {
        // Manhattan distance of the indices from (3, 3): e.g. (0, 6) gives 3 + 3 = 6, and the
        // centre gives 0.
        return Math.abs(indices.getX() - constants[4]) + Math.abs(indices.getY() - constants[4]);
    }

    public boolean isEdgeAligned() {
        int rmx;
        int rmy;
        final Point p1 = getIndices();
        rmx = p1.getX();
        rmy = p1.getY();
        // True when x is a multiple of 6 with y within one of 3, or the reverse: (0, 2) passes on
        // x, while (0, 0) fails both since |0 - 3| = 3.
        return isZero(rmx % constants[3]) && !isGreater(Math.abs(rmy - constants[4]), constants[5]) || isZero(rmy % constants[3]) && isAtMost(Math.abs(rmx - constants[4]), constants[5]);
    }

    @Override
    public String toString() {
        return "Room(base=" + this.getBase() + ", indices=" + this.getIndices() + ", discovered=" + this.isDiscovered() + ", demiBoss=" + this.getDemiBoss() + ")";
    }

    private static boolean isAtMost(int value, int max) {
        if (value <= max) {
            return true;
        }
        return false;
    }

    public int getBaseX() {
        return base.getX();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Prime 59 is the multiplier, 79 or 97 stands for true or false, and 43 for a null field;
        // the fields match those compared in equals, so equal rooms hash equally.
        result = result * constants[7] + (this.isDiscovered() ? constants[8] : constants[9]);
        final Object $base = this.getBase();
        result = result * constants[7] + ($base == null ? constants[10] : $base.hashCode());
        final Object $indices = this.getIndices();
        result = result * constants[7] + ($indices == null ? constants[10] : $indices.hashCode());
        final Object $demiBoss = this.getDemiBoss();
        result = result * constants[7] + ($demiBoss == null ? constants[10] : $demiBoss.hashCode());
        return result;
    }

    private static boolean isSameObject(Object first, Object second) {
        if (first == second) {
            return true;
        }
        return false;
    }

    private static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        return false;
    }

    public boolean isBaseAt(WorldPoint tile) {
        // Snaps the tile like createAligned and compares it with base, so any tile inside the
        // block matches, while WorldPoint equality also requires the same plane.
        return tile.dx(-tile.getX() % constants[0]).dy(-tile.getY() % constants[0]).equals(base);
    }

    public void setDemiBoss(Boss demiBoss) {
        this.demiBoss = demiBoss;
    }

    // True unless the indices are the centre room (3, 3).
    public boolean isOffCentre() {
        return !(isEqual(indices.getX(), constants[4]) && !isNotEqual(indices.getY(), constants[4]));
    }

    private static boolean isGreater(int value, int limit) {
        if (value > limit) {
            return true;
        }
        return false;
    }

    public int getIndexY() {
        if (isNotNull(indices)) {
            return indices.getY();
        }
        // -1 signals missing indices; getIndexX does the same.
        return constants[1];
    }

    protected boolean canEqual(Object other) {
        return other instanceof Room;
    }

    public void reset() {
        // Sets discovered to false and drops the boss; base and indices stay, so the room keeps
        // its place.
        this.discovered = constants[6] != 0;
        this.demiBoss = null;
    }

    public Boss getDemiBoss() {
        return demiBoss;
    }

    public int getIndexX() {
        if (isNotNull(indices)) {
            return indices.getX();
        }
        return constants[1];
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 16;
        constants[1] = -1;
        constants[2] = 8;
        constants[3] = 6;
        constants[4] = 3;
        constants[5] = 1;
        constants[6] = 0;
        constants[7] = 59;
        constants[8] = 79;
        constants[9] = 97;
        constants[10] = 43;
    }

    private static boolean isZero(int i) {
        if (i == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(final Object o) {
        if (isSameObject(o, this)) {
            return constants[5] != 0;
        }
        if (isZero(o instanceof Room ? 1 : 0)) {
            return constants[6] != 0;
        }
        final Room other = (Room) o;
        // canEqual lets a subclass refuse equality with a plain Room; ChargedRoom does not
        // override it, and its charges are not compared.
        if (isZero(other.canEqual(this) ? 1 : 0)) {
            return constants[6] != 0;
        }
        // Fields are compared in the order discovered, base, indices, demi-boss; the first
        // mismatch returns false, and two null fields count as equal.
        if (isNotEqual(this.isDiscovered() ? 1 : 0, other.isDiscovered() ? 1 : 0)) {
            return constants[6] != 0;
        }
        final Object this$base = this.getBase();
        final Object other$base = other.getBase();
        if (isNull(this$base)) {
            if (isNotNull(other$base)) return constants[6] != 0;
        } else if (isZero(this$base.equals(other$base) ? 1 : 0)) {
            return constants[6] != 0;
        }
        final Object this$indices = this.getIndices();
        final Object other$indices = other.getIndices();
        if (isNull(this$indices)) {
            if (isNotNull(other$indices)) return constants[6] != 0;
        } else if (isZero(this$indices.equals(other$indices) ? 1 : 0)) {
            return constants[6] != 0;
        }
        final Object this$demiBoss = this.getDemiBoss();
        final Object other$demiBoss = other.getDemiBoss();
        if (isNull(this$demiBoss)) {
            if (isNotNull(other$demiBoss)) return constants[6] != 0;
        } else if (isZero(this$demiBoss.equals(other$demiBoss) ? 1 : 0)) {
            return constants[6] != 0;
        }
        return constants[5] != 0;
    }

    private static boolean isNotEqual(int left, int right) {
        if (left != right) {
            return true;
        }
        return false;
    }

    public WorldPoint getCentre() {
        // Offset 8 on each axis from the base, the middle of the 16-tile block, e.g. base (3200,
        // 5680) gives (3208, 5688).
        return base.dx(constants[2]).dy(constants[2]);
    }

    public int getBaseY() {
        return base.getY();
    }

    public WorldPoint getBase() {
        return base;
    }
}
