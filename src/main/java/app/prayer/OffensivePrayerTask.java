package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(priority = 100, name = "Enabling offensive prayers", register = true)
public class OffensivePrayerTask extends GauntletPrayerTask {
    private int tickCount = 0;
    private int cooldownEnd;

    @Inject
    public OffensivePrayerTask(TaskContext ctx) {
        super(ctx, createSteps());
        cooldownEnd = 0;
    }

    @Override
    public boolean performAction() {
        tickCount += 1;
        return applyOffensivePrayers();
    }

    private boolean applyOffensivePrayers() {
        List<Prayer> prayers = this.getPrayersForEquipment();
        boolean bossReachable = false;
        if (prayers == null || prayers.isEmpty()) {
            return ensurePrayersOff();
        }

        Player player = Players.getLocal();
        if (player.getInteracting() != null) {
            bossReachable = true;
        }

        if (!bossReachable && Prayers.anyActive()) {
            return ensurePrayersOff();
        }
        if (bossReachable && ((tickCount == cooldownEnd) || (tickCount > cooldownEnd))) {
            for (Prayer prayer : prayers) {
                if (!Prayers.isEnabled(prayer)) {
                    Prayers.toggle(prayer);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean ensurePrayersOff() {
        if (!Prayers.anyActive()) {
            return false;
        }
        Prayers.disableAll();
        return true;
    }

    private static ExploreStep[] createSteps() {
        ExploreStep[] steps = new ExploreStep[3];
        steps[0] = ExploreStep.FIRST_ROTATION_EXPLORE;
        steps[1] = ExploreStep.DEMI_BOSS_EXPLORE;
        steps[2] = ExploreStep.EXTRA_FOOD_EXPLORE;
        return steps;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        if (!Equipment.contains(NpcIds.sceptreIds)) {
            return;
        }
        Player player = Players.getLocal();
        if (player == null) {
            return;
        }
        NPC boss = (NPC) player.getInteracting();
        if (event.getActor() != boss || boss.isDead()) {
            return;
        }
        // hold off enabling the prayers until four ticks from now
        cooldownEnd = tickCount + 4;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (Equipment.contains(NpcIds.sceptreIds)) {
            return;
        }
        Actor target = event.getProjectile().getInteracting();
        if (target == null) {
            return;
        }
        Player player = Players.getLocal();
        if (player != null && player.getInteracting() == target) {
            // hold off enabling the prayers until four ticks from now
            cooldownEnd = tickCount + 4;
            return;
        }
    }
}
