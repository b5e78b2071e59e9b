package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling prayers", priority = 100)
public class DefensivePrayerTask extends Task {
    private static String[] interactOptions;
    private final TaskContext context;
    private final GauntletConfig config;

    @Inject
    public DefensivePrayerTask(GauntletConfig config, TaskContext ctx) {
        this.config = config;
        this.context = ctx;
    }

    public boolean run() {
        Player localPlayer = Players.getLocal();
        if (localPlayer == null) {
            return false;
        }
        boolean inBossFight = Vars.getBit(NpcIds.bossFightVarbit) == 1;
        if (inBossFight) {
            return false;
        }

        // no prayer points left: use the first matching inventory item
        if (Prayers.getPoints() == 0) {
            Item potionItem = Inventory.getFirst(item -> NpcIds.mutablePotionIds.contains(item.getId()));
            if (potionItem == null) {
                return false;
            }
            potionItem.interact(interactOptions[0]);
            return false;
        }

        boolean shouldUseDefense = false;
        if (context.isActive() && context.getState() != null
                && !context.getState().getStartRoom().isBaseAt(localPlayer.getWorldLocation())) {
            shouldUseDefense = true;
        }

        if (shouldUseDefense) {
            Prayer target = findTargetPrayer();
            if (target != null) {
                if (config.flickMonsters()) {
                    Prayers.flick(List.of(target));
                    return true;
                } else if (!Prayers.isEnabled(target)) {
                    Prayers.toggle(target);
                    return true;
                } else {
                    return false;
                }
            }
            List<NPC> nearbyMonsters = NPCs.getAll(npc -> !npc.isDead()
                    && npc.getWorldLocation().distanceTo(localPlayer.getWorldLocation()) <= 3 && npc.getInteracting() == localPlayer
                    && npc.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), localPlayer.getWorldLocation()));

            if (!nearbyMonsters.isEmpty()) {
                if (config.flickMonsters()) {
                    Prayers.flick(List.of(Prayer.PROTECT_FROM_MELEE));
                    return true;
                } else if (!Prayers.isEnabled(Prayer.PROTECT_FROM_MELEE)) {
                    Prayers.toggle(Prayer.PROTECT_FROM_MELEE);
                    return true;
                } else {
                    return false;
                }
            }
            Prayers.disableAll();
            return true;
        }
        if (Prayers.anyActive()) {
            Prayers.disableAll();
            return true;
        }
        return false;
    }

    private Prayer findTargetPrayer() {
        Player localPlayer = Players.getLocal();
        if (localPlayer == null) {
            return null;
        }

        Room playerRoom = context.getState().getRoomAt(localPlayer.getWorldLocation());
        if (playerRoom == null) {
            return null;
        }
        List<Room> adjacentRooms = context.getState().getNeighbours(playerRoom);

        NPC closestBoss = NPCs.getNearest(npc -> {
            Boss boss = Boss.forNpcId(npc.getId());
            if (boss == null) return false;
            if (localPlayer.getInteracting() == npc) {
                return true;
            }
            Room enemyRoom = context.getState().getRoomAt(npc.getWorldLocation());
            if (enemyRoom != playerRoom && !adjacentRooms.contains(enemyRoom)) {
                return false;
            }
            if (!localPlayer.getWorldLocation().toWorldArea()
                    .hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), npc.getWorldArea())) {
                return false;
            }
            return boss.getRange() >= npc.getWorldLocation().distanceTo(localPlayer.getWorldLocation());
        });

        if (closestBoss == null) {
            return null;
        }

        Boss bossInfo = Boss.forNpcId(closestBoss.getId());
        if (bossInfo == null) {
            return null;
        }
        return bossInfo.getPrayer();
    }

    private static String decryptDes(String encrypted, String secret) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), 8);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
            byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        initOptions();
    }

    private static void initOptions() {
        interactOptions = new String[1];
        interactOptions[0] = decryptDes("LoHE4rXS5ek=", "cnMQo");
    }
}
