package app.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name="Looting items", priority = 6, register = true, blocking = true)
@Singleton
public class LootingTask extends GauntletPrayerTask {
    private static final String[] ACTIONS;

    static {
        ACTIONS = new String[2];
        ACTIONS[0] = xorDecode("", "");
        ACTIONS[1] = desDecode("", "");
    }

    @Getter
    private final Set<TileItem> pendingItems = new HashSet<>();
    private final CountdownTimers timers;

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        if (!context.isActive()) {
            pendingItems.clear();
        }
    }

    @Subscribe
    public void onItemDespawned(ItemDespawned event) {
        pendingItems.remove(event.getItem());
    }

    @Subscribe
    public void onItemSpawned(ItemSpawned event) {
        if (!context.isActive()) {
            return;
        }

        TileItem item = event.getItem();
        if (context.isLootable(item.getId())) {
            pendingItems.add(item);
        }
    }

    @Inject
    public LootingTask(TaskContext taskContext, CountdownTimers timers) {
        super(taskContext, stages());
        this.timers = timers;
    }

    private static ExploreStep[] stages() {
        return new ExploreStep[]{ExploreStep.FIRST_ROTATION_EXPLORE, ExploreStep.DEMI_BOSS_EXPLORE, ExploreStep.EXTRA_FOOD_EXPLORE};
    }

    @Override
    public boolean performAction() {
        Player local = Players.getLocal();
        if (context.getState().getStartRoom().isBaseAt(local.getWorldLocation()) && context.getStage() != ExploreStep.EXTRA_FOOD_EXPLORE) {
            return false;
        }

        pendingItems.removeIf(t -> !context.isLootable(t.getId()) || t.getTile() == null || t.getWorldLocation().distanceTo(local.getWorldLocation()) > 16);
        if (pendingItems.isEmpty()) {
            return false;
        }

        List<TileItem> available = pendingItems.stream()
                .filter(t -> !context.getState().getStartRoom().isBaseAt(t.getWorldLocation()))
                .collect(Collectors.toList());

        if (available.isEmpty()) {
            return false;
        }

        if (timers.isActionDelayActive()) {
            return false;
        }

        Boss demiBoss = context.getDemiBoss();
        boolean dropMissing = demiBoss != null && demiBoss.getDrop().getCount() == 0;

        TileItem selected;
        if (context.getStage() == ExploreStep.DEMI_BOSS_EXPLORE && dropMissing) {
            selected = null;
            for (TileItem item : available) {
                if (context.isPriority(item.getId())) {
                    selected = item;
                    break;
                }

                if (Ingredient.CRYSTAL_SHARD.getItemIds().contains(item.getId()) && item.distanceTo(local) < 8) {
                    selected = item;
                    break;
                }
            }
        } else {
            selected = available.stream()
                    .filter(t -> context.getStage() != ExploreStep.DEMI_BOSS_EXPLORE || t.distanceTo(local.getWorldLocation()) < 7)
                    .min(Comparator.comparingInt(t -> t.distanceTo(local.getWorldLocation()))).orElse(null);
        }

        if (selected == null) {
            return false;
        }

        if (!Ingredient.FISH.getItemIds().contains(selected.getId()) && !Ingredient.CRYSTAL_SHARD.getItemIds().contains(selected.getId())) {
            // Make room for the loot by using up a fish
            if (Inventory.isFull()) {
                Item first = Inventory.getFirst(Ingredient.FISH.getItemIds());
                if (first == null) {
                    return false;
                }

                first.interact(ACTIONS[0]);
                return true;
            }
        } else if (Inventory.isFull() && !Ingredient.CRYSTAL_SHARD.getItemIds().contains(selected.getId())) {
            return false;
        }

        Room room = context.getState().getRoomAt(selected.getWorldLocation());
        if (!room.isBaseAt(local.getWorldLocation())) {
            return context.walkToRoom(room, local.getWorldLocation());
        }

        selected.interact(ACTIONS[1]);
        return true;
    }

    // Base64-decodes the data and XORs it with the key, cycling through the key characters
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int index = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[index % keyChars.length]));
            index++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 data with DES, keyed by the first 8 bytes of the key's digest
    private static String desDecode(String data, String key) {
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
}
