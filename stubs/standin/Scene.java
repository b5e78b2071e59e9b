// Stand-in for the host client API (not served by any registry): the in-memory scene all stand-in APIs read and write.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

public class Scene
{
    public static final int SIZE = 104;
    private static volatile Scene current = new Scene();

    public Player local;
    public final List<Player> players = new ArrayList<>();
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    public final List<TileItem> items = new ArrayList<>();
    public final Item[] inventory = new Item[28];
    public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    public final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public final Set<Prayer> prayers = EnumSet.noneOf(Prayer.class);
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final List<World> worlds = new ArrayList<>();
    public World world;
    public boolean hopperOpen;
    public final List<String> dialogOptions = new ArrayList<>();
    public boolean canContinue;
    public Tab tab = Tab.INVENTORY;
    public boolean depositBoxOpen;
    public SpellBook spellbook = SpellBook.STANDARD;
    public boolean canCast = true;
    public int runEnergy = 100;
    public final Set<WorldPoint> blocked = new HashSet<>();
    public WorldPoint destination;
    /**
     * The clock moves only when the host raises it, as Example.tick does, not on its own each 0.6
     * seconds as the game's ticks do.
     */
    public int tick;
    public GameState gameState = GameState.LOGGED_IN;
    public int keyboardIdleTicks;
    public int mouseIdleTicks;
    /** Total level; a negative value means the sum of the real skill levels. */
    public int totalLevel = -1;
    public boolean showMouseCross;
    /** World coordinates of scene tile (0, 0). */
    public int baseX;
    public int baseY;
    public Random random = new Random();
    private final List<Action> actions = new CopyOnWriteArrayList<>();

    public Scene()
    {
        // Every skill starts at real and boosted level 99 here, not at the account's levels as in
        // the game.
        for (Skill skill : Skill.values())
        {
            levels.put(skill, 99);
            boostedLevels.put(skill, 99);
        }
    }

    public static Scene get()
    {
        return current;
    }

    public static Scene reset()
    {
        current = new Scene();
        return current;
    }

    public void record(String kind, String target, String detail)
    {
        actions.add(new Action(kind, target, detail));
    }

    public List<Action> actions()
    {
        return actions;
    }

    public Item addInventory(int id, int quantity, String name, String... actions)
    {
        for (int i = 0; i < inventory.length; i++)
        {
            if (inventory[i] == null)
            {
                inventory[i] = new Item(id, quantity, name, actions);
                return inventory[i];
            }
        }
        throw new IllegalStateException("inventory is full");
    }

    public Item equip(EquipmentInventorySlot slot, int id, String name, String... actions)
    {
        Item item = new Item(id, 1, name, actions);
        equipment.put(slot, item);
        return item;
    }

    public void setLevel(Skill skill, int real, int boosted)
    {
        levels.put(skill, real);
        boostedLevels.put(skill, boosted);
    }

    public Player addPlayer(Player player)
    {
        players.add(player);
        return player;
    }

    public NPC addNpc(NPC npc)
    {
        npcs.add(npc);
        return npc;
    }

    public <T extends TileObject> T addObject(T object)
    {
        objects.add(object);
        return object;
    }

    public TileItem addGroundItem(TileItem item)
    {
        items.add(item);
        return item;
    }

    public void block(WorldPoint... points)
    {
        blocked.addAll(List.of(points));
    }

    public int getTotalLevel()
    {
        if (totalLevel >= 0)
        {
            return totalLevel;
        }
        return levels.values().stream().mapToInt(Integer::intValue).sum();
    }

    public boolean inScene(WorldPoint p)
    {
        int x = p.getX() - baseX;
        int y = p.getY() - baseY;
        return x >= 0 && y >= 0 && x < SIZE && y < SIZE;
    }
}
