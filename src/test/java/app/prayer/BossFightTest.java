package app.prayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.PluginHarness;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

// The arena is the 16x16 cell of the player's start tile: base (3040, 6032), walkable 3042..3053 x 6034..6045
class BossFightTest extends PluginHarness
{
    private NPC boss;

    private void enterFight()
    {
        local.setWorldLocation(new WorldPoint(3044, 6036, 1));
        start();
        scene.varbits.put(9177, 1);
        tick();
        boss = scene.addNpc(new NPC(9021, "Hunllef", new WorldPoint(3046, 6038, 1), "Attack"));
        boss.setSize(4);
        post(new NpcSpawned(boss));
    }

    private NPC tornado(int x, int y)
    {
        NPC tornado = scene.addNpc(new NPC(9025, "Tornado", new WorldPoint(x, y, 1)));
        post(new NpcSpawned(tornado));
        return tornado;
    }

    private void stand(int x, int y)
    {
        local.setWorldLocation(at(x, y));
    }

    // The ticks (from 0) on which an action starting with the prefix was recorded
    private List<Integer> ticksOf(String prefix, int n)
    {
        List<Integer> ticks = new ArrayList<>();
        for (int i = 0; i < n; i++)
        {
            if (tickActions().stream().anyMatch(a -> a.startsWith(prefix)))
            {
                ticks.add(i);
            }
        }
        return ticks;
    }

    @Test
    void swapPrayersFollowTheBossStyleAndFlickWithIdleLast()
    {
        enterFight();
        assertEquals(ExploreStep.BOSS_FIGHT, context().getStage());
        assertEquals(List.of("toggle PROTECT_FROM_MISSILES", "toggle PIETY"), tickActions());
        assertEquals("Idle", plugin.getManager().getCurrentTask());
        assertTrue(plugin.getManager().getTasks().get(plugin.getManager().getTasks().size() - 1) instanceof Idle);

        // Magic, missiles, magic: a toggle each, and one protection prayer on after each
        for (Prayer style : List.of(Prayer.PROTECT_FROM_MAGIC, Prayer.PROTECT_FROM_MISSILES, Prayer.PROTECT_FROM_MAGIC))
        {
            boss.setAnimation(style == Prayer.PROTECT_FROM_MAGIC ? 8754 : 8755);
            post(new AnimationChanged(boss));
            assertEquals(List.of("toggle " + style), tickActions());
            assertEquals(Set.of(style, Prayer.PIETY), scene.prayers);
        }
        boss.setAnimation(8755);
        post(new AnimationChanged(boss));
        config("flickBossFight", true);
        assertEquals(List.of("flick [PROTECT_FROM_MISSILES, PIETY]"), tickActions());

        boss.setOverheadIcons((short) HeadIcon.RANGED.ordinal());
        assertEquals(HeadIcon.RANGED, context().getPrayerOverhead().getOverheadIcon());
        scene.varbits.put(6099, 1);
        assertEquals(1, context().getPrayerOverhead().getVarbitValue());
        scene.varbits.put(6099, 500);
        assertEquals(2, context().getPrayerOverhead().getVarbitValue());
        scene.varbits.put(6099, 999);
        assertEquals(3, context().getPrayerOverhead().getVarbitValue());
    }

    @Test
    void swapPrayersRedemptionDrinkWornWeaponAndAllOff()
    {
        enterFight();
        config("flickRedemption", true);
        scene.addInventory(23882, 1, "Egniol potion (1)", "Drink");
        tick();
        scene.setLevel(Skill.HITPOINTS, 99, 22);
        post(new ProjectileSpawned(new Projectile(1707, local)));
        assertEquals(List.of("toggle REDEMPTION"), tickActions());
        // Redemption turns the protection prayer off; it is turned back on once the window closes
        assertEquals(Set.of(Prayer.REDEMPTION, Prayer.PIETY), scene.prayers);
        assertEquals(List.of("toggle PROTECT_FROM_MISSILES"), tickActions());
        assertEquals(Set.of(Prayer.PROTECT_FROM_MISSILES, Prayer.PIETY), scene.prayers);

        scene.setLevel(Skill.PRAYER, 99, 0);
        assertTrue(tickActions().contains("interact Egniol potion (1) [null]"));
        scene.setLevel(Skill.PRAYER, 99, 99);

        // The worn weapon's prayer is looked up by a hidden text (null): the lookup throws
        scene.equip(EquipmentInventorySlot.WEAPON, 23900, "Crystal staff (perfected)");
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("toggle") || a.startsWith("flick")));
        scene.equipment.clear();

        boss.setAnimation(8422);
        assertTrue(tickActions().contains("disableAll"));
        boss.setAnimation(-1);
        local.setDead(true);
        assertTrue(tickActions().contains("disableAll"));
        local.setDead(false);
        post(new NpcDespawned(boss));
        assertNull(context().getPrayerOverhead());
        assertTrue(tickActions().contains("disableAll"));
    }

    @Test
    void consumeSuppliesEatsToTheLevelEarlierNearTornadoesAndDrinksWhenLow()
    {
        enterFight();
        for (int i = 0; i < 6; i++)
        {
            scene.addInventory(23874, 1, "Paddlefish", "Eat");
        }
        scene.addInventory(23882, 1, "Egniol potion (1)", "Drink");
        scene.setLevel(Skill.HITPOINTS, 99, 60);
        assertEquals(List.of(), ticksOf("interact Paddlefish", 2));
        scene.setLevel(Skill.HITPOINTS, 99, 45);
        assertEquals(List.of(0, 3), ticksOf("interact Paddlefish", 4));
        // Still under the level to eat to
        scene.setLevel(Skill.HITPOINTS, 99, 79);
        assertEquals(List.of(2), ticksOf("interact Paddlefish", 3));
        scene.setLevel(Skill.HITPOINTS, 99, 80);
        tick();
        scene.setLevel(Skill.HITPOINTS, 99, 65);
        assertEquals(List.of(), ticksOf("interact Paddlefish", 3));

        // A tornado far off: not while standing still, yes while moving
        tornado(3053, 6045);
        assertEquals(List.of(), ticksOf("interact Paddlefish", 2));
        local.setMoving(true);
        assertEquals(List.of(0), ticksOf("interact Paddlefish", 1));

        scene.runEnergy = 10;
        assertEquals(List.of(0, 3), ticksOf("interact Egniol potion (1) []", 4));
    }

    @Test
    void tickEatTrampleEatsOnTheTrampleAfterStandingUnderTheBoss()
    {
        enterFight();
        scene.tick = 100;
        scene.addInventory(25960, 1, null, "Eat");
        boss.setAnimation(8418);
        assertEquals(List.of(), ticksOf("interact 25960", 2));
        boss.setAnimation(-1);
        stand(3047, 6039);
        tick();
        stand(3044, 6036);
        boss.setAnimation(8418);
        assertTrue(tickActions().contains("interact 25960 []"));
        scene.tick += 10;
        assertEquals(List.of(), ticksOf("interact 25960", 1));
    }

    @Test
    void escapeHazardTaskTracksTornadoesAndLeavesHazards()
    {
        enterFight();
        EscapeHazardTask task = injector.getInstance(EscapeHazardTask.class);
        NPC far = tornado(3053, 6045);
        assertEquals(21, injector.getInstance(CountdownTimers.class).getNpcTimer(far));

        // Damaging floor under the player and south-west of it
        scene.addObject(new GroundObject(36047, "Floor", new WorldPoint(3044, 6036, 1)));
        scene.addObject(new GroundObject(36047, "Floor", new WorldPoint(3043, 6035, 1)));
        scene.addObject(new GroundObject(36149, "Floor", new WorldPoint(3043, 6036, 1)));
        assertTrue(tickActions().contains("destination WorldPoint(x=3043, y=6036, plane=1)"));
        scene.objects.clear();

        stand(3047, 6039);
        assertTrue(tickActions().contains("destination WorldPoint(x=3045, y=6037, plane=1)"));

        scene.npcs.remove(far);
        stand(3043, 6037);
        tornado(3043, 6035);
        assertTrue(tickActions().contains("destination WorldPoint(x=3049, y=6045, plane=1)"));
        // Walking a safe path already: left alone
        scene.destination = new WorldPoint(3043, 6045, 1);
        local.setMoving(true);
        assertTrue(tickActions().stream().noneMatch(a -> a.startsWith("destination")));

        scene.addObject(new GameObject(37339, "Barrier", new WorldPoint(3052, 6040, 1)));
        scene.addObject(new GameObject(37337, "Barrier", new WorldPoint(3041, 6045, 1)));
        assertEquals(List.of(new WorldPoint(3049, 6040, 1), new WorldPoint(3041, 6042, 1)), task.getObjectEscapePoints());
    }

    @Test
    void escapeAndTickEatingGoOnWithNoBossTracked()
    {
        enterFight();
        post(new NpcDespawned(boss));
        scene.npcs.remove(boss);
        scene.addObject(new GroundObject(36047, "Floor", new WorldPoint(3044, 6036, 1)));
        assertTrue(tickActions().contains("destination WorldPoint(x=3043, y=6035, plane=1)"));
        scene.objects.clear();
        tornado(3045, 6037);
        assertTrue(tickActions().stream().anyMatch(a -> a.startsWith("destination")));
        scene.addInventory(25960, 1, null, "Eat");
        assertFalse(injector.getInstance(TickEatTrample.class).run());
    }
}
