package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.VarbitChanged;

import org.junit.jupiter.api.Test;

import standin.Action;

// Gathering in the maze. The start room is grid (3, 3) with its base at (3040, 6032); the
// player stands in room (4, 3) at (3060, 6040) unless a test moves them.
class GatheringTest extends PluginHarness
{
    private void enterRun(WorldPoint where)
    {
        enterMaze();
        local.setWorldLocation(where);
    }

    private List<String> prayerActions()
    {
        return tickActions().stream().filter(a -> a.startsWith("toggle") || a.startsWith("flick") || a.startsWith("disableAll"))
                .collect(Collectors.toList());
    }

    private TileItem spawn(int id, String name, WorldPoint where)
    {
        TileItem item = scene.addGroundItem(new TileItem(id, 1, name, where, "Take"));
        post(new ItemSpawned(new Tile(where), item));
        return item;
    }

    @Test
    void exploresByTheNodeNearestTheNextRoom()
    {
        // Room (1, 3): its west neighbour (0, 3) is an undiscovered edge room
        enterRun(at(3015, 6040));
        scene.addObject(new GameObject(36101, "West", at(3009, 6040), "Light"));
        scene.addObject(new GameObject(36102, "North", at(3015, 6046), "Light"));
        assertTrue(acts("interact West [null]"));

        local.setMoving(true);
        assertFalse(tickActions().stream().anyMatch(a -> a.startsWith("interact")));
        local.setMoving(false);

        // Once the room of the demi-boss the run needs (the dragon, for the orb) is seen, head for it
        scene.addNpc(new NPC(9028, "Dragon", at(3016, 6072), "Attack"));
        local.setInteracting(scene.npcs.get(0));
        assertFalse(tickActions().stream().anyMatch(a -> a.startsWith("interact")));
        local.setInteracting(null);
        assertTrue(acts("interact North [null]"));
    }

    @Test
    void harvestsAfterDroppingWhatIsNoLongerNeeded()
    {
        enterRun(at(3060, 6040));
        scene.addObject(new GameObject(36066, "Roots", at(3075, 6040), "Cut"));
        assertTrue(acts("walk WorldPoint(x=3080, y=6040, plane=1)"));

        // In the object's room its actions are hidden strings: no action matches, nothing is done
        local.setWorldLocation(at(3074, 6040));
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("interact Roots")));

        // A bowstring is not needed without the tier 3 bow: dropped first, even in the start room
        scene.addInventory(23869, 1, "Bowstring");
        local.setWorldLocation(at(3044, 6040));
        assertTrue(acts("interact Bowstring []"));
        scene.inventory[0] = null;

        // Blocked in the start room, full, or out of time: no walk
        assertFalse(tickActions().stream().anyMatch(a -> a.startsWith("walk")));
        local.setWorldLocation(at(3060, 6040));
        IntStream.range(0, 28).forEach(i -> scene.addInventory(1, 1, "Junk"));
        assertFalse(tickActions().stream().anyMatch(a -> a.startsWith("walk")));
        IntStream.range(0, 28).forEach(i -> scene.inventory[i] = null);
        assertTrue(acts("walk WorldPoint(x=3080, y=6040, plane=1)"));
        IntStream.range(0, 970).forEach(i -> tick());
        assertFalse(tickActions().stream().anyMatch(a -> a.startsWith("walk")));
    }

    @Test
    void harvestKeepsWhatTheRunStillNeedsAndDropsTheRest()
    {
        // Default settings: armour, staff and two potions. The grym leaves in this room are still
        // needed (their action is a hidden string); roots, a unicorn and bark on the ground are near
        enterRun(at(3070, 6040));
        scene.addObject(new GameObject(36070, "Grym root", at(3058, 6034), "Pick"));
        scene.addObject(new GameObject(36066, "Roots", at(3072, 6040), "Cut"));
        scene.addNpc(new NPC(9029, "Unicorn", at(3068, 6040), "Attack"));
        spawn(23878, "Bark", at(3069, 6040));

        // Exactly the bark the armour takes, dust for both potions, the frame, the shards, the orb:
        // all kept, and enough of each is carried, so no more is gathered, looted or fought for
        IntStream.range(0, 3).forEach(i -> scene.addInventory(23878, 1, "Bark"));
        scene.addInventory(23867, 20, "Crystal dust");
        scene.addInventory(23871, 1, "Weapon frame");
        scene.addInventory(23866, 240, "Crystal shards");
        scene.addInventory(23868, 1, "Crystal orb");
        List<String> actions = ticks(3);
        assertTrue(actions.stream().noneMatch(a -> a.startsWith("interact") || a.startsWith("walk")), actions.toString());

        // Once the armour is made the bark is needed no more; a spike never is
        List.of(23886, 23889, 23892).forEach(id -> scene.addInventory(id, 1, "Crystal armour"));
        assertTrue(acts("interact Bark []"));
        IntStream.range(0, 3).forEach(i -> scene.inventory[i] = null);
        scene.addInventory(23870, 1, "Spike");
        assertTrue(acts("interact Spike []"));
    }

    @Test
    void attacksTheNearestLivingMonsterOfTheTargetRoomsRow()
    {
        enterRun(at(3060, 6040));
        scene.addNpc(new NPC(9030, "Scorpion", at(3063, 6040), "Attack"));
        scene.addNpc(new NPC(9031, "Wolf", at(3061, 6040), "Attack")).setDead(true);
        scene.addNpc(new NPC(9029, "Unicorn", at(3062, 6040), "Attack"));
        assertTrue(acts("interact Unicorn [null]"));
        for (int i = 1; i < 5; i++)
        {
            assertFalse(tickActions().stream().anyMatch(a -> a.startsWith("interact")), "countdown, tick " + i);
        }
        local.setMoving(true);
        assertFalse(acts("interact Unicorn [null]"));
        local.setMoving(false);
        assertTrue(acts("interact Unicorn [null]"));

        // With the dragon's room found, the other row of ids
        scene.addNpc(new NPC(9028, "Dragon", at(3064, 6080), "Attack"));
        IntStream.range(0, 4).forEach(i -> tick());
        assertTrue(acts("interact Dragon [null]"));
    }

    @Test
    void lootsRememberedItemsNearestFirst()
    {
        enterRun(at(3060, 6040));
        TileItem shard = spawn(23866, "Shards", at(3062, 6040));
        spawn(23878, "Bark", at(3074, 6040));
        spawn(23869, "Bowstring", at(3061, 6040));
        assertTrue(acts("interact Shards [null]"));

        scene.items.remove(shard);
        post(new ItemDespawned(new Tile(shard.getWorldLocation()), shard));
        assertTrue(acts("walk WorldPoint(x=3080, y=6040, plane=1)"));

        // In the bark's room with a full inventory: a fish makes room
        local.setWorldLocation(at(3072, 6040));
        scene.addInventory(23872, 1, "Raw paddlefish");
        IntStream.range(0, 27).forEach(i -> scene.addInventory(1, 1, "Junk"));
        assertTrue(acts("interact Raw paddlefish []"));
        scene.inventory[0] = null;
        assertTrue(acts("interact Bark [null]"));

        // While the dragon is pending only its drop and close shards are looted
        context().setStage(ExploreStep.DEMI_BOSS_EXPLORE);
        spawn(23866, "Far shards", at(3081, 6040));
        assertFalse(tickActions().stream().anyMatch(a -> a.contains("Bark") || a.contains("shards")));
        spawn(23868, "Orb", at(3086, 6040));
        assertTrue(acts("interact Orb [null]"));

        // The run ends: nothing remembered is looted in the next run
        scene.varbits.put(9178, 0);
        post(new VarbitChanged(9178, 0));
        local.setWorldLocation(at(3044, 6040));
        scene.varbits.put(9178, 1);
        tick();
        local.setWorldLocation(at(3085, 6040));
        assertTrue(tickActions().stream().noneMatch(a -> a.contains("Orb")));
    }

    @Test
    void offensivePrayersWaitFourTicksAfterAProjectileOrAHitSplat()
    {
        enterRun(at(3060, 6040));
        NPC rat = scene.addNpc(new NPC(9030, "Rat", at(3061, 6040), "Attack"));
        rat.setInteracting(local);
        local.setInteracting(rat);
        post(new ProjectileSpawned(new Projectile(1, rat)));
        for (int i = 2; i < 5; i++)
        {
            assertFalse(tickActions().contains("toggle PIETY"), "held off, tick " + i);
        }
        assertTrue(acts("toggle PIETY"));
        local.setInteracting(null);
        assertTrue(acts("disableAll"));

        // A worn melee weapon (the names of the worn items are matched against hidden strings, so
        // this one has none): a hit splat on the target holds the prayers off
        scene.equip(EquipmentInventorySlot.WEAPON, 23861, null);
        local.setInteracting(rat);
        post(new HitsplatApplied(rat));
        for (int i = 1; i < 4; i++)
        {
            assertFalse(tickActions().contains("toggle PIETY"), "held off, tick " + i);
        }
        assertTrue(acts("toggle PIETY"));
    }

    @Test
    void defensivePrayersFollowTheNearestThreat()
    {
        enterRun(at(3060, 6040));
        NPC beast = scene.addNpc(new NPC(9027, "Dark beast", at(3067, 6045), "Attack"));
        assertEquals(List.of("toggle PROTECT_FROM_MISSILES"), prayerActions());

        // Out of range, out of sight, or in a room that is no neighbour: all off
        beast.setWorldLocation(at(3069, 6045));
        assertEquals(List.of("disableAll", "disableAll"), prayerActions());
        IntStream.range(6030, 6050).forEach(y -> scene.block(at(3063, y)));
        beast.setWorldLocation(at(3066, 6044));
        assertEquals(List.of("disableAll"), prayerActions());
        scene.blocked.clear();
        local.setWorldLocation(at(3071, 6047));
        beast.setWorldLocation(at(3073, 6049));
        assertEquals(List.of("disableAll"), prayerActions());

        scene.npcs.clear();
        local.setWorldLocation(at(3060, 6040));
        NPC rat = scene.addNpc(new NPC(9030, "Rat", at(3062, 6042), "Attack"));
        assertEquals(List.of("disableAll"), prayerActions());
        rat.setInteracting(local);
        assertEquals(List.of("toggle PROTECT_FROM_MELEE"), prayerActions());
        config("flickMonsters", true);
        assertEquals(List.of("disableAll", "flick [PROTECT_FROM_MELEE]"), prayerActions());

        // In the start room all off; out of prayer points a potion is drunk
        local.setWorldLocation(at(3044, 6040));
        assertEquals(List.of("disableAll"), prayerActions());
        assertEquals(List.of(), prayerActions());
        scene.addInventory(23884, 1, "Egniol potion (2)");
        scene.setLevel(Skill.PRAYER, 99, 0);
        tick();
        // The drink action is a hidden string that decodes at run time: only its kind is read
        assertEquals(List.of("interact"), scene.actions().stream().filter(a -> "Egniol potion (2)".equals(a.target()))
                .map(Action::kind).collect(Collectors.toList()));
    }

    @Test
    void equipsCarriedGearWhileMoving()
    {
        enterRun(at(3060, 6040));
        scene.addInventory(23886, 1, "Crystal helm (basic)", "Wear");
        scene.addInventory(23898, 1, "Crystal staff (basic)", "Wield");
        assertFalse(acts("interact Crystal helm (basic) []"));
        local.setMoving(true);
        assertTrue(acts("interact Crystal helm (basic) []"));
        scene.inventory[0] = null;
        scene.equip(EquipmentInventorySlot.HEAD, 23886, "Crystal helm (basic)");
        scene.addInventory(23886, 1, "Crystal helm (basic)", "Wear");
        assertTrue(acts("interact Crystal staff (basic) []"));
    }
}
