package app.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.AbstractMap.SimpleEntry;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

@Singleton
@TaskDesc(name = "Escaping hazard", priority = 8, register = true)
public class EscapeHazardTask extends GauntletPrayerTask {
    private final CountdownTimers timers;

    @Inject
    public EscapeHazardTask(TaskContext taskContext, CountdownTimers timers) {
        super(taskContext, stages());
        this.timers = timers;
    }

    private static ExploreStep[] stages() {
        ExploreStep[] steps = new ExploreStep[1];
        steps[0] = ExploreStep.BOSS_FIGHT;
        return steps;
    }


    public boolean isInNpcArea(WorldPoint point) {
        PrayerOverhead prayerOverhead = context.getPrayerOverhead();
        if (prayerOverhead == null) return false;
        NPC npc = prayerOverhead.getNpc();
        if (npc == null) return false;
        // Tests every tile the NPC covers, not just its location tile. False when no prayer overhead
        // or NPC is set.
        return npc.getWorldArea().toWorldPointList().contains(point);
    }

    public List<WorldPoint> getObjectEscapePoints() {
        GauntletState gauntletState = context.getState();
        if (gauntletState == null) return Collections.emptyList();

        WorldPoint roomBottomLeft = gauntletState.getCurrentRoom().getBase();

        if (Static.getClient().getLocalPlayer() == null)
            return Collections.emptyList();

        Predicate<TileObject> matchHazardObject = Predicates.ids(NpcIds.bossDoorIds);

        List<TileObject> hazardObjects = TileObjects.getAll(o -> matchHazardObject.test(o));

        int roomBaseX = roomBottomLeft.getX();
        int roomBaseY = roomBottomLeft.getY();

        return hazardObjects.stream().map(o -> {
            WorldPoint hazardTile = o.getWorldLocation();

            // Step the point three tiles back toward the room point
            if (hazardTile.getX() > roomBaseX + 3) {
                return hazardTile.dx(-3);
            } else if (hazardTile.getX() < roomBaseX - 3) {
                return hazardTile.dx(3);
            }

            if (hazardTile.getY() > roomBaseY + 3) {
                return hazardTile.dy(-3);
            } else {
                return hazardTile.dy(3);
            }
        }).collect(Collectors.toList());
    }

    public WorldPoint findSafeTile(WorldPoint playerLocation) {
        if (playerLocation == null) return null;

        // search rings of growing size around the given point, nearest ring first
        for(int offset = 1; offset <= 12; ++offset) {
            // move one tile farther out each time
            for(int dx = -offset; dx <= offset; ++dx) {
                for (int dy = -offset; dy <= offset; ++dy) {
                    // skip iteration if the dx and dy are both less than the current offset
                    if (Math.abs(dx) < offset && Math.abs(dy) < offset) continue;
                    WorldPoint worldPoint = playerLocation.dx(dx).dy(dy);
                    if (isWithinPlayerBounds(worldPoint) && hasGroundObject(worldPoint) && !isInNpcArea(worldPoint))
                        return worldPoint;
                }
            }
        }

        return null;
    }

    public boolean isSafeTile(WorldPoint worldPoint) {
        // The tile is safe if it lies within the bounds, passes the ground object check
        // and is not in the boss area

        return isWithinPlayerBounds(worldPoint) && hasGroundObject(worldPoint) && !isInNpcArea(worldPoint);
    }

    public WorldPoint findBestEscapePoint(WorldPoint hazardLandingPoint) {
        List<SimpleEntry<WorldPoint, Integer>> searchResults = new LinkedList<>();
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dy = -1; dy <= 1; ++dy) {
                // The (0,0) direction returns null and is filtered out below.
                searchResults.add(searchBestPoint(
                        // Every direction starts with the same high score cap
                        new SimpleEntry<>(hazardLandingPoint, 999),
                        dx,
                        dy));
            }
        }

        // Built but never applied
        Comparator.<SimpleEntry<WorldPoint, Integer>>comparingInt(entry -> (int) entry.getKey().distanceToHypotenuse(hazardLandingPoint));

        PrayerOverhead prayerOverhead = context.getPrayerOverhead();
        // With no boss NPC tracked, ties go to the point farthest from the landing point
        WorldPoint farFrom = prayerOverhead != null && prayerOverhead.getNpc() != null
                ? prayerOverhead.getNpc().getWorldLocation()
                : hazardLandingPoint;

        // Compare the score first, then favor the point farthest from the boss NPC
        Comparator<SimpleEntry<WorldPoint, Integer>> comparator =
                Comparator.<SimpleEntry<WorldPoint, Integer>>comparingInt(SimpleEntry::getValue)
                        .thenComparing(Comparator.comparingInt(entry -> (int) entry.getKey().distanceToHypotenuse(farFrom)));

        return searchResults.stream()
                // Ignore null values
                .filter(Objects::nonNull)
                // Never pick the starting point itself
                .filter(entry -> !entry.getKey().equals(hazardLandingPoint))
                // Get the greatest value. This uses the comparator in order to select
                // the SimpleEntry that has the highest score.
                .max(comparator)
                .map(SimpleEntry::getKey)
                .orElse(null);
    }

    /**
     * Find the best tile for the player to escape to
     * @param worldPoint The point that was searched from, paired with its score so far
     * @param dx The x step
     * @param dy The y step
     * @return The best escape point
     */
    private SimpleEntry<WorldPoint, Integer> searchBestPoint(
            SimpleEntry<WorldPoint, Integer> worldPoint,
            int dx,
            int dy) {
        // A zero step would keep revisiting the same point
        if (dx == 0 && dy == 0)
            return null;

        WorldPoint searchPoint = worldPoint.getKey().dx(dx).dy(dy);
        // A blocked step ends this direction and returns the last valid point with its score.
        // Every step is non-zero and the bounds check is required, so recursion always stops at
        // the 12x12 play area.
        if (isInNpcArea(searchPoint) || !hasGroundObject(searchPoint) || !isWithinPlayerBounds(searchPoint))
            return worldPoint;

        // Get the distance from the NPC (if the NPC is null,
        // just set it to a large number so it does not affect anything)
        NPC npc = getNearestHazardNpc(searchPoint);
        // The score is the smallest hazard NPC distance seen along the whole run, so one close
        // pass lowers the score of every point beyond it.
        int npcDistance = npc != null
                ?
                (int) npc.getWorldLocation().distanceToHypotenuse(searchPoint)
                :
                999;

        // Select the smallest distance to avoid picking a point too close to the hazard
        int distanceScore = npcDistance < worldPoint.getValue()
                ? npcDistance
                : worldPoint.getValue();

        SimpleEntry<WorldPoint, Integer> searchDistance = new SimpleEntry<>(searchPoint, distanceScore);

        List<SimpleEntry<WorldPoint, Integer>> branches = new LinkedList<>();

        // keep exploring in the current direction
        branches.add(searchBestPoint(searchDistance, dx, dy));

        // Only straight runs branch sideways; diagonal runs continue without branching, which
        // keeps the search tree small.
        if (dx == 0) {
            // Cover the fringes of x if dx is not specified
            branches.add(searchBestPoint(searchDistance, 1, dy));
            branches.add(searchBestPoint(searchDistance, -1, dy));
        }

        if (dy == 0) {
            // Cover the fringes of y if dy is not specified
            branches.add(searchBestPoint(searchDistance, dx, 1));
            branches.add(searchBestPoint(searchDistance, dx, -1));
        }
        // Ties on score go to the point farther from where this step started.
        Comparator<SimpleEntry<WorldPoint, Integer>> comparator =
                Comparator.<SimpleEntry<WorldPoint, Integer>>comparingInt(SimpleEntry::getValue)
                        .thenComparing(Comparator.comparingInt(entry -> (int) entry.getKey().distanceToHypotenuse(worldPoint.getKey())));

        return branches.stream()
                .filter(Objects::nonNull)
                // Take the point that has the highest score
                .max(comparator)
                // Or return a default null value
                .orElse(null);
    }

    public boolean hasGroundObject(WorldPoint worldPoint) {
        Tile tile = Tiles.getAt(worldPoint);
        // Returns true when there is no tile or no ground object. Only a ground object whose id is
        // outside safeFloorIds makes this false, and callers treat false as an unsafe tile.
        if (tile == null)
            return true;

        GroundObject groundObject = tile.getGroundObject();
        if (groundObject == null)
            return true;

        return NpcIds.safeFloorIds.contains(groundObject.getId());
    }

    public boolean isPathSafe(List<WorldPoint> path) {
        // The safe and safeToTile flags never let a path through. Any point that fails
        // hasGroundObject or lies in the NPC area returns false, so the result is true only when
        // every point passes both checks. The path must not be empty.
        boolean safe = isInNpcArea(path.get(0));
        boolean safeToTile = !hasGroundObject(path.get(0));
        for (WorldPoint point : path) {
            boolean tileEmpty = !hasGroundObject(point);
            boolean inNpcArea = isInNpcArea(point);

            if (safeToTile && !tileEmpty) {
                safeToTile = false;
            } else if (tileEmpty) {
                return false;
            }

            if (safe && !inNpcArea) {
                safe = false;
            } else if (inNpcArea) {
                return false;
            }
        }

        return !isInNpcArea(path.get(path.size() - 1)) && hasGroundObject(path.get(path.size() - 1));
    }

    public List<WorldPoint> getPathBetween(WorldPoint point1, WorldPoint point2) {
        WorldPoint start = point2;
        int dist = 0;
        List<WorldPoint> path = new LinkedList<>();
        path.add(point2);

        // Steps diagonally, then straight, from point2 toward point1. For example, (0,0) to (3,1)
        // adds (1,1) and (2,1). At most 100 intermediate points are added, and the reversed list
        // runs from point1 to point2.
        while (!(start = start.dx((int)Math.signum(point1.getX() - start.getX())).dy((int)Math.signum(point1.getY() - start.getY())))
                .equals(point1) && dist++ < 100) {
            path.add(start);
        }
        path.add(point1);

        Collections.reverse(path);

        return path;
    }

    public boolean isWithinPlayerBounds(WorldPoint point) {
        GauntletState gauntletState = context.getState();
        if (gauntletState == null) return false;

        Room room = gauntletState.getCurrentRoom();

        // Playable square is 12x12 inclusive, starting two tiles in from the room base. For
        // example, base x 3000 gives x 3002..3013.
        int minX = room.getBaseX() + 2;
        int minY = room.getBaseY() + 2;

        int maxX = minX + 11;
        int maxY = minY + 11;

        return point.getX() >= minX && point.getY() >= minY && point.getX() <= maxX && point.getY() <= maxY;
    }

    public NPC getNearestHazardNpc(WorldPoint playerLocation) {
        return NPCs.getNearest(
                playerLocation,
                npc -> {
                    int id = npc.getId();
                    return NpcIds.tornadoIds.contains(id);
                }
        );
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        // Registers each hazard NPC as it spawns so the tracker's countdown covers it.
        if (NpcIds.tornadoIds.contains(npcSpawned.getNpc().getId())) {
            timers.trackNpc(npcSpawned.getNpc());
        }
    }

    @Override
    public boolean performAction() {
        Player player = Players.getLocal();
        if (player == null)
            return false;

        WorldPoint destination = Movement.getDestination();

        // Retrieve the nearest NPC responsible for the hazard
        NPC nearestNPC = getNearestHazardNpc(player.getWorldLocation());

        boolean inNpcArea = isInNpcArea(player.getWorldLocation());

        // 999 keeps the distance comparisons below meaningful when no hazard NPC is found.
        int playerDistance = nearestNPC != null
                ? nearestNPC.getWorldLocation().distanceTo(player.getWorldLocation())
                : 999;

        boolean safeBossFight = context.getConfig().safeBossFight();
        int dangerDistance = safeBossFight ? 3 : 2;
        boolean nearNpc = nearestNPC != null && playerDistance <= dangerDistance;
        boolean onUnsafeTile = !hasGroundObject(player.getWorldLocation());

        // Already walking along a safe path, keep going
        if (destination != null && player.getInteracting() == null && player.isMoving()
                && !destination.equals(player.getWorldLocation())
                && isPathSafe(getPathBetween(destination, player.getWorldLocation()))) {
            return false;
        }

        // Returning true means a move was issued this call.
        if (onUnsafeTile || inNpcArea) {
            WorldPoint safeTile = findSafeTile(player.getWorldLocation());

            // Evaluated but not used for the decision below
            boolean hazardDue = inNpcArea || context.getPrayerOverhead() != null
                    && timers.getTickCount() > context.getPrayerOverhead().getSlot() + 3;

            // The player is already walking to this safe tile
            boolean invalidPlayerTile = safeTile != null && safeTile.equals(destination) && player.isMoving();

            if (safeTile != null && !invalidPlayerTile) {
                ScenePoint scenePoint = ScenePoint.fromWorld(safeTile);
                Movement.setDestination(scenePoint.getX(), scenePoint.getY());
                return true;
            }
        }

        if (nearestNPC != null) {
            // If the NPC is casting a range attack
            boolean rangedHazard = context.getPrayerOverhead() != null
                    && context.getPrayerOverhead().getOverheadIcon() == HeadIcon.RANGED;
            // If the player has no weapon and safe boss fight is off
            boolean isUntanked = Equipment.fromSlot(EquipmentInventorySlot.WEAPON) == null && !safeBossFight;

            boolean unsafeRanged = rangedHazard && isUntanked;

            WorldPoint bestPoint = findBestEscapePoint(player.getWorldLocation());
            if (bestPoint != null) {
                int npcDistance = nearestNPC.getWorldLocation().distanceTo(bestPoint);

                // Beyond being near the NPC, moves only under a ranged overhead with no weapon, an
                // active countdown, and a best point farther from the NPC than the player is now.
                if (nearNpc || (unsafeRanged && timers.isAttackDelayActive() && npcDistance > playerDistance)) {
                    ScenePoint scenePoint = ScenePoint.fromWorld(bestPoint);
                    Movement.setDestination(scenePoint.getX(), scenePoint.getY());
                    return true;
                }
            }
        }

        return false;
    }
}
