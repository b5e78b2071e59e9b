package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@TaskDesc(
        name = "Swapping prayers",
        priority = 250,
        register = true
)
public class SwapPrayers extends GauntletPrayerTask {
    private static String[] strings;
    private int tickCounter = 0b0;
    private Projectile lastProjectile;

    static {
        initStrings();
    }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decrypt("", "");
    }

    // DES-decrypts Base64 data with a key taken from the digest of the given key
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public SwapPrayers(TaskContext ctx) {
        super(ctx, ExploreStep.BOSS_FIGHT);
    }

    @Override
    public boolean isInactive() {
        return true;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        PrayerOverhead po = context.getPrayerOverhead();

        if (isNull(actor) || isNull(po)) {
            return;
        }

        if (actor.getAnimation() == NpcIds.bossAttackAnimation) {
            this.lastProjectile = null;
            po.setSlot(tickCounter);
        }
        else if (actor.getAnimation() == 8754) {
            po.setPrayer(Prayer.PROTECT_FROM_MAGIC);
        }
        else if (actor.getAnimation() == 8755) {
            po.setPrayer(Prayer.PROTECT_FROM_MISSILES);
        }
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        PrayerOverhead po = context.getPrayerOverhead();

        if (isNull(po)) {
            return;
        }

        if (NpcIds.bossProjectileIds.contains(event.getProjectile().getId())) {
            po.setSlot(tickCounter);
            lastProjectile = event.getProjectile();
        }
    }

    @Subscribe
    public void onGameTick(final GameTick event) {
        tickCounter++;
    }

    private int getTickLimit() {
        return context.getPrayerOverhead().getSlot() + 0b11;
    }

    @Override
    public boolean performAction() {
        if (Prayers.getPoints() == 0x0) {
            Item potion = Inventory.getFirst(i -> NpcIds.potionIds.contains(i.getId()));

            if (isNull(potion)) {
                return false;
            }
            potion.interact(strings[0]);
        }

        PrayerOverhead po = context.getPrayerOverhead();
        Player local = Players.getLocal();

        if (isNull(po) || isNull(po.getNpc()) || po.getNpc().isDead() || isNull(local) || local.isDead() ||
                po.getNpc().getAnimation() == NpcIds.bossDeathAnimation) {
            Prayers.disableAll();
            return true;
        }

        if (nonNull(lastProjectile) && tickCounter + 0b10 <= getTickLimit() && tryRedemption()) {
            return true;
        }

        List<Prayer> prayers = new ArrayList<>();
        prayers.add(po.getPrayer());

        List<Prayer> equipmentPrayers = getPrayersForEquipment();
        if (nonNull(equipmentPrayers) && !equipmentPrayers.isEmpty()) {
            prayers.addAll(equipmentPrayers);
        }

        if (context.getConfig().flickBossFight()) {
            Prayers.flick(prayers);
            return true;
        }

        for (Prayer prayer : prayers) {
            if (!Prayers.isEnabled(prayer)) {
                Prayers.toggle(prayer);
            }
        }

        return false;
    }

    private boolean tryRedemption() {
        if (!context.getConfig().flickRedemption()) {
            return false;
        }
        
        if (Prayers.getPoints() > 0x1e && Inventory.contains(i -> NpcIds.redFoodIds.contains(i.getId()))) {
            return false;
        }

        int redemptionAt = Skills.getLevel(Skill.HITPOINTS) / 0xa;
        int buffer = context.getConfig().makeArmour() ? 0xd : 0x10;

        if (Skills.getBoostedLevel(Skill.HITPOINTS) > redemptionAt + buffer) {
            return false;
        }

        if (countPrayerItems() > 0b0 && !Prayers.isEnabled(Prayer.REDEMPTION)) {
            Prayers.toggle(Prayer.REDEMPTION);
        }
        return true;
    }

    // Each item counts by its position in the dose list (first id counts once, next twice, ...)
    private int countPrayerItems() {
        int count = 0b0;

        for (int id : NpcIds.potionIds) {
            count += Inventory.getCount(id) * (id - NpcIds.potionIds.get(0b0) + 0x1);
        }
        return count;
    }
}
