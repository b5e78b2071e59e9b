package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name="Walking home", priority = 1)
public class WalkHomeTask extends GauntletPrayerTask {
    private static final String[] ACTIONS;

    static {
        ACTIONS = new String[1];
        ACTIONS[0] = blowfishDecode("", "");
    }

    @Inject
    public WalkHomeTask(TaskContext taskContext) {
        super(taskContext, stages());
    }

    private static ExploreStep[] stages() {
        return new ExploreStep[]{ExploreStep.EXTRA_FOOD_EXPLORE};
    }

    @Override
    public boolean performAction() {
        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }

        if (!context.getState().getStartRoom().isBaseAt(local.getWorldLocation())) {
            if (!context.hasIngredient((ingredient) -> {
                return ingredient == Ingredient.CRYSTAL_SHARD || ingredient == Ingredient.FISH;
            })) {
                return false;
            }

            if (!Inventory.isFull()) {
                return false;
            }
        }

        Item first = Inventory.getFirst((item) -> {
            return NpcIds.homeTeleportIds.contains(item.getId());
        });

        if (first != null) {
            first.interact(ACTIONS[0]);
            return true;
        }

        return context.walkToRoom(context.getState().getStartRoom(), local.getWorldLocation());
    }

    // Decrypts Base64 data with Blowfish, keyed by the key's digest
    private static String blowfishDecode(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
