package app.prayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

/**
 * The map of one run: the 7x7 grid of 16x16 rooms around the start room at (3, 3), which rooms
 * have been seen and where the demi-bosses stand.
 */
public class GauntletState
{
    private static final int SIZE = 7;
    private static final int START = 3;
    private static final int ROOM_SIZE = 16;

    private final TaskContext context;
    private final Room[][] rooms = new Room[SIZE][SIZE];
    private final ChargedRoom startRoom;

    public GauntletState(TaskContext context, WorldPoint start)
    {
        this.context = context;
        startRoom = ChargedRoom.createCharged(start, new Point(START, START));
        startRoom.setDiscovered(true);
        for (int x = 0; x < SIZE; x++)
        {
            for (int y = 0; y < SIZE; y++)
            {
                rooms[x][y] = x == START && y == START ? startRoom : Room.createAligned(
                        startRoom.getBase().dx((x - START) * ROOM_SIZE).dy((y - START) * ROOM_SIZE), new Point(x, y));
            }
        }
    }

    // Marks the rooms the player sees: where the player stands, where objects are loaded, and
    // where a demi-boss stands
    public void update()
    {
        Player local = Players.getLocal();
        Room here = local == null ? null : getRoomAt(local.getWorldLocation());
        if (here != null)
        {
            here.setDiscovered(true);
        }
        for (TileObject object : TileObjects.getAll(o -> true))
        {
            Room room = getRoomAt(object.getWorldLocation());
            if (room != null)
            {
                room.setDiscovered(true);
            }
        }
        for (NPC npc : NPCs.getAll(npc -> Boss.forNpcId(npc.getId()) != null))
        {
            Room room = getRoomAt(npc.getWorldLocation());
            if (room != null)
            {
                room.setDemiBoss(Boss.forNpcId(npc.getId()));
                room.setDiscovered(true);
            }
        }
    }

    public Room[][] getRooms()
    {
        return rooms;
    }

    public List<Room> getRooms(Predicate<Room> filter)
    {
        return Arrays.stream(rooms).flatMap(Arrays::stream).filter(filter).collect(Collectors.toList());
    }

    public ChargedRoom getStartRoom()
    {
        return startRoom;
    }

    public Room getRoomAt(WorldPoint point)
    {
        return getRooms(room -> room.isBaseAt(point)).stream().findFirst().orElse(null);
    }

    // The room the player stands in; outside the grid (the boss's arena) the 16x16 cell around them
    public Room getCurrentRoom()
    {
        Player local = Players.getLocal();
        if (local == null)
        {
            return null;
        }
        Room room = getRoomAt(local.getWorldLocation());
        return room != null ? room : Room.createAligned(local.getWorldLocation(), null);
    }

    public List<Room> getNeighbours(Room room)
    {
        return getRooms(other -> room.getIndices() != null && other.isAdjacentTo(room));
    }

    public List<Room> getRoomsNear(WorldPoint point, Room fallback)
    {
        Room centre = getRoomAt(point);
        Room around = centre != null ? centre : fallback;
        return getRooms(room -> Math.abs(room.getIndexX() - around.getIndexX()) <= 1
                && Math.abs(room.getIndexY() - around.getIndexY()) <= 1);
    }

    // The room of the walk's destination
    public Optional<Room> getFocusedRoom()
    {
        return Optional.ofNullable(Movement.getDestination()).map(this::getRoomAt);
    }

    // The discovered room of the demi-boss the run needs, else the start room
    public Optional<Room> getTargetRoom()
    {
        Boss boss = context.getDemiBoss();
        return Optional.of(getRooms(room -> boss != null && room.isDiscovered() && room.getDemiBoss() == boss).stream()
                .findFirst().orElse(startRoom));
    }

    // The resource objects of the ingredients still needed, in discovered rooms outside the start
    // room
    public List<GameObject> getEntities()
    {
        Map<Ingredient, Integer> remaining = context.getResources();
        return TileObjects.getAll(o -> o instanceof GameObject
                        && Arrays.stream(Ingredient.values()).anyMatch(i -> i.getObjectIds().contains(o.getId())
                        && remaining.getOrDefault(i, 0) > 0)).stream()
                .filter(o -> Optional.ofNullable(getRoomAt(o.getWorldLocation())).filter(Room::isDiscovered).isPresent()
                        && !startRoom.isBaseAt(o.getWorldLocation()))
                .map(o -> (GameObject) o)
                .collect(Collectors.toList());
    }

    // Rooms from the one after `from` to `to`, over discovered rooms (breadth first)
    public List<Room> getPath(Room from, Room to)
    {
        Map<Room, Room> previous = new HashMap<>();
        Deque<Room> queue = new ArrayDeque<>(List.of(from));
        previous.put(from, from);
        while (!queue.isEmpty() && !previous.containsKey(to))
        {
            Room room = queue.poll();
            for (Room next : getNeighbours(room))
            {
                if (!previous.containsKey(next) && (next.isDiscovered() || next == to))
                {
                    previous.put(next, room);
                    queue.add(next);
                }
            }
        }
        List<Room> path = new ArrayList<>();
        for (Room room = to; previous.containsKey(room) && room != from; room = previous.get(room))
        {
            path.add(room);
        }
        Collections.reverse(path);
        return path;
    }
}
