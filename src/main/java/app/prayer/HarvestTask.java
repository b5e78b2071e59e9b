package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Harvesting resources",
        priority = 2,
        blocking = true
)
public class HarvestTask extends GauntletPrayerTask {
    private final CountdownTimers timers;
    private final String[] objectActions;
    private static String[] strings;

    // Strings are stored encoded and decoded once when the class loads.
    static {
        strings = new String[6];
        strings[0] = decryptWithDigestKey("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptWithDigestKey("", "");
        strings[4] = xorDecode("", "");
        strings[5] = xorDecode("",
                "");
    }

    private static String decryptWithDigestKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean performAction() {
        Player l = Players.getLocal();
        GameObject go;
        Room room;
        Item item;
        if (l == null) {
            return false;
        }

        if (context.getTimeRemaining() <= 20) {
            return false;
        }
        item = this.findHarvestableItem();
        if (item != null) {
            item.interact(strings[4]);
            return true;
        }
        if (context.getState().getStartRoom().isBaseAt(l.getWorldLocation())) {
            return false;
        }
        if (Inventory.isFull()) {
            return false;
        }
        if (this.timers.isActionDelayActive()) {
            return true;
        } else {
            Player current = Players.getLocal();
            go = context.getTargetObject();
            if (go != null) {
                if (current.getInteracting() != null) {
                    this.timers.setActionDelay(Rand.nextInt(2, 4));
                    return true;
                } else {
                    GauntletState gauntletState = context.getState();
                    if (gauntletState == null) {
                        return false;
                    } else {
                        room = gauntletState.getRoomAt(go.getWorldLocation());
                        if (room == null) {
                            return false;
                        } else if (!room.isBaseAt(l.getWorldLocation())) {
                            return context.walkToRoom(room, l.getWorldLocation());
                        } else {
                            if (go.hasAction(this.objectActions)) {
                                go.interact(this.objectActions);
                                this.timers.setActionDelay(Rand.nextInt(2, 4));
                                return true;
                            } else {
                                Log.info(strings[5], go.getName(), go.getActions());
                                return false;
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        }
    }

    private Item findHarvestableItem() {
        return Inventory.getFirst((item) -> {
            if (Ingredient.FISH.getItemIds().contains(item.getId())) {
                if (context.getStage() != ExploreStep.DEMI_BOSS_EXPLORE || Inventory.getFreeSlots() > 0) {
                    return false;
                }
                int fishCount = context.getRemainingCounts().getOrDefault(Ingredient.FISH, 0);
                if (context.getStage() == ExploreStep.DEMI_BOSS_EXPLORE && fishCount > 0) {
                    return false;
                }
            }
            Optional<Ingredient> ingredientMatch = Arrays.stream(Ingredient.values()).filter((ingredient) -> {
                return ingredient.getItemIds().contains(item.getId());
            }).findFirst();
            if (ingredientMatch.isEmpty()) {
                return false;
            }
            return context.getRemainingCounts().getOrDefault(ingredientMatch.get(), 0) <= 0;
        });
    }

    @Inject
    public HarvestTask(TaskContext ctx, CountdownTimers timers) {
        super(ctx, new ExploreStep[]{ExploreStep.FIRST_ROTATION_EXPLORE, ExploreStep.DEMI_BOSS_EXPLORE, ExploreStep.EXTRA_FOOD_EXPLORE, ExploreStep.PREPARE_BOSS_FIGHT});
        String[] actions = new String[4];
        actions[0] = strings[0];
        actions[1] = strings[1];
        actions[2] = strings[2];
        actions[3] = strings[3];
        this.objectActions = actions;
        this.timers = timers;
    }
}
