package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class MazeMapTest extends PluginHarness
{
    private GauntletState state;

    // Enters a run with the player in the start room, whose base is (3040, 6032)
    private void enterRun()
    {
        enterMaze();
        state = context().getState();
    }

    private Room room(int x, int y)
    {
        return state.getRooms()[x][y];
    }

    private List<Point> indices(List<Room> rooms)
    {
        return rooms.stream().map(Room::getIndices).collect(Collectors.toList());
    }

    // The actions that one walk towards the room records
    private List<String> walkTo(Room target)
    {
        int before = actions().size();
        assertTrue(context().walkToRoom(target, local.getWorldLocation()));
        return actions().subList(before, actions().size());
    }

    @Test
    void mapsTheRoomsAsThePlayerSeesThemAndWalksToTheDemiBoss()
    {
        enterRun();
        assertEquals(at(2992, 5984), room(0, 0).getBase());
        assertEquals(at(3088, 6080), room(6, 6).getBase());
        assertEquals(List.of(new Point(3, 3)), indices(state.getRooms(Room::isDiscovered)));
        assertEquals(Optional.of(state.getStartRoom()), state.getTargetRoom());

        // An object loaded two rooms east, a dragon three rooms east, the player one room north
        scene.addObject(new GameObject(1, "Pillar", at(3072, 6036), "Examine"));
        scene.addNpc(new NPC(9028, "Crystalline dragon", at(3090, 6044)));
        local.setWorldLocation(at(3044, 6050));
        tick();
        assertEquals(List.of(new Point(3, 3), new Point(3, 4), new Point(5, 3), new Point(6, 3)),
                indices(state.getRooms(Room::isDiscovered)));
        assertEquals(Boss.DRAGON, room(6, 3).getDemiBoss());
        assertEquals(room(3, 4), state.getCurrentRoom());
        assertEquals(Optional.of(room(6, 3)), state.getTargetRoom());

        // No way over discovered rooms yet: straight for the room, one destination at a time
        assertEquals(List.of("walk " + at(3096, 6040)), walkTo(room(6, 3)));
        assertEquals(Optional.of(room(6, 3)), state.getFocusedRoom());

        // Once (4, 4) and (5, 4) are seen, the path goes over them
        scene.addObject(new GameObject(1, "Pillar", at(3060, 6052), "Examine"));
        scene.addObject(new GameObject(1, "Pillar", at(3076, 6052), "Examine"));
        tick();
        local.setMoving(true);
        assertTrue(walkTo(room(6, 3)).isEmpty());
        assertEquals(List.of(new Point(4, 4), new Point(5, 4), new Point(5, 3), new Point(6, 3)), indices(context().getPathTiles()));
        local.setMoving(false);
        assertEquals(List.of("walk " + at(3064, 6056)), walkTo(room(6, 3)));
        assertEquals(room(4, 4), state.getFocusedRoom().orElseThrow());

        // Arrived: the destination is cleared and there is nowhere left to walk
        local.setWorldLocation(at(3090, 6040));
        tick();
        assertNull(context().getDestination());
        assertNull(context().getPathTiles());
        assertFalse(context().walkToRoom(room(6, 3), local.getWorldLocation()));
    }

    @Test
    void neighboursRoomsNearAndRoomsOffTheGrid()
    {
        enterRun();
        assertEquals(List.of(new Point(2, 3), new Point(3, 2), new Point(3, 4), new Point(4, 3)),
                indices(state.getNeighbours(state.getStartRoom())));
        assertEquals(List.of(new Point(0, 1), new Point(1, 0)), indices(state.getNeighbours(room(0, 0))));

        assertEquals(9, state.getRoomsNear(at(3040, 6040), null).size());
        assertEquals(List.of(new Point(5, 5), new Point(5, 6), new Point(6, 5), new Point(6, 6)),
                indices(state.getRoomsNear(at(3100, 6090), null)));
        assertEquals(4, state.getRoomsNear(at(2000, 2000), room(0, 0)).size());

        // Off the grid or on another plane there is no room; the current room is the cell around the player
        assertNull(state.getRoomAt(at(3104, 6040)));
        assertNull(state.getRoomAt(new WorldPoint(3040, 6040, 0)));
        local.setWorldLocation(at(3110, 6040));
        Room arena = state.getCurrentRoom();
        assertEquals(at(3104, 6032), arena.getBase());
        assertNull(arena.getIndices());
        assertTrue(state.getNeighbours(arena).isEmpty());
    }
}
