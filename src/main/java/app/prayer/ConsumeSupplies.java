package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Consuming supplies", priority = 5, register = true)
public class ConsumeSupplies extends GauntletPrayerTask
{
    private static String[] strings;
    private final CountdownTimers timers; // Countdown timers for eating and drinking
    private boolean eatPending; // Flag to determine if the player should eat
    private static int[] numbers;

    @Inject
    public ConsumeSupplies(TaskContext ctx, CountdownTimers timers)
    {
        super(ctx, ExploreStep.BOSS_FIGHT);
        this.timers = timers;
    }

    @Override
    public boolean performAction() {
        if (isNull(Players.getLocal())) {
            return numbers[1] != 0;
        }

        // Try to access one of the consumables from inventory
        Item food = Inventory.getFirst(item -> NpcIds.cookedFishIds.contains(item.getId()));
        Item potion = Inventory.getFirst(item -> NpcIds.mutablePotionIds.contains(item.getId()));

        // HP level to eat up to during nados
        int eatToDuringNados = context.getConfig().eatToDuringNados();

        // Get the boosted Hitpoints
        int boostedHP = Skills.getBoostedLevel(Skill.HITPOINTS);

        // Drink a potion when run energy or prayer is low
        int shouldDrink = (Movement.getRunEnergy() >= numbers[2] && !isLessThan(Skills.getBoostedLevel(Skill.PRAYER), numbers[3]))
                ? numbers[1] : numbers[0];
        int acted = numbers[1]; // Acted initialized
        int shouldEat;

        // Enable eating when HP is below the no-nados threshold, or close to it while tracked NPCs are present
        if (hasNearbyNpcs() && !isAtLeast(boostedHP - numbers[2], context.getConfig().eatBelowNoNados())
                || isLessThan(boostedHP, context.getConfig().eatBelowNoNados())) {
            eatPending = numbers[0] != 0;
        }

        shouldEat = numbers[1]; // Eat initialized

        // Eat while below the target, unless standing still while tracked NPCs are present
        if (isLessThan(boostedHP, eatToDuringNados) && isNonZero(eatPending ? 1 : 0)
                && (!isNonZero(hasNearbyNpcs() ? 1 : 0) || isNonZero(Players.getLocal().isMoving() ? 1 : 0))) {
            shouldEat = numbers[0];
        }

        // Perform eating
        if (isNonZero(shouldEat) && isNotNull(food) && isZero(timers.isFoodDelayActive() ? 1 : 0)) {
            food.interact(strings[numbers[1]]);
            timers.resetAttackAndFoodDelays();
            acted = numbers[0];
        }

        // Drink a potion
        if (isNonZero(shouldDrink) && isNotNull(potion) && isZero(timers.isPotionDelayActive() ? 1 : 0)) {
            potion.interact(strings[numbers[0]]);
            timers.resetFoodAndPotionDelays();
            acted = numbers[0];
        }

        // Disable eating once HP level reaches eatToDuringNados
        if (isAtLeast(boostedHP, eatToDuringNados)) {
            eatPending = numbers[1] != 0;
        }

        return (acted & 1) != 0;
    }

    /**
     * Method to handle NPC spawn events.
     * Enables eating when one of the tracked NPCs spawns.
     *
     * @param spawned The NpcSpawned event.
     */
    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {
        // Ignore the event if the spawned NPC is not a tornado

        if (isZero(NpcIds.tornadoIds.contains(spawned.getNpc().getId()) ? 1 : 0)) {
            return;
        }
        eatPending = numbers[0] != 0;
    }

    /**
     * Helper method to check if there are any NPCs that match the alternative IDs.
     *
     * @return True if there are matching NPCs, false otherwise.
     */
    private boolean hasNearbyNpcs() {
        List<NPC> npcs = NPCs.getAll(npc -> NpcIds.tornadoIds.contains(npc.getId()));
        return isPositive(npcs.size()) ? numbers[0] != 0 : numbers[1] != 0;
    }

    private static void initNumbers() {
        numbers = new int[5];
        numbers[0] = 1;
        numbers[1] = 0;
        numbers[2] = 20;
        numbers[3] = 5;
        numbers[4] = 2;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec from = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(numbers[4], from);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static void initStrings() {
        strings = new String[numbers[4]];
        strings[numbers[1]] = decrypt("", "");
        strings[numbers[0]] = xorDecode("", "");
    }

    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] charArray = key.toCharArray();
        int keyIndex = numbers[1];
        char[] charArray2 = data.toCharArray();
        int length = charArray2.length;
        for (int i = numbers[1]; isLessThan(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[keyIndex % charArray.length]));
            "".length();
            if ("   ".length() <= "  ".length()) {
                return null;
            }
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }

    static {
        initNumbers();
        initStrings();
    }

    private static boolean isNull(Object value) {
        return value == null;
    }
}
