/*
 * Each call picks one of two paths from the inventory count of the single item ID held in
 * numbers[2]. At or below the configured abort amount it interacts with the nearest exit object;
 * above it, it approaches the nearest boss door, walking first when farther than five tiles. The
 * static initializer fills numbers before strings, because initStrings takes its array size and
 * slot indices from numbers.
 */
package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * Task that enters the boss room.
 */
@TaskDesc(name = "Entering boss room", priority = 1)
public class EnterBossRoom extends GauntletPrayerTask
{
    private static String[] strings;
    private static int[] numbers;

    /**
     * Constructor for the task, using Guice for dependency injection.
     */
    @Inject
    public EnterBossRoom(TaskContext ctx)
    {
        super(ctx, ExploreStep.AFK);
    }

    /**
     * Uses the nearest matching object when the item count is at or below the abort amount;
     * otherwise walks to the boss room entrance and interacts with it.
     *
     * @return false if the task is disabled or no object was found, true otherwise.
     */
    @Override
    public boolean performAction() {
        if (isZero(context.getConfig().enterBossRoom() ? 1 : 0)) {
            // Returns false without touching the game when the enter-boss-room option is off.
            return numbers[1] != 0;
        }
        final int itemCount = Inventory.getCount(new int[] { numbers[2] });
        // The comparison is inclusive: with an abort amount of 3 and exactly 3 items held, the
        // exit branch runs.
        if (isAtMost(itemCount, context.getConfig().abortFishAmount())) {
            final TileObject nearest = TileObjects.getNearest(object -> NpcIds.exitIds.contains(object.getId()));
            if (isNull(nearest)) {
                return numbers[1] != 0;
            }
            // Slot 0 of strings is the action sent to the exit object; this path returns true even
            // though no walking is done.
            nearest.interact(strings[numbers[1]]);
            return numbers[0] != 0;
        }
        else {
            final TileObject door = TileObjects.getNearest(object -> NpcIds.bossDoorIdList.contains(object.getId()));
            if (isNull(door)) {
                return numbers[1] != 0;
            }
            final Actor actor = Players.getLocal();
            // A missing local player also leads to walking. A door 7 tiles away is beyond the
            // limit of 5, so the destination is set and the call returns true; at exactly 5 tiles
            // the code falls through.
            if (!isNotNull(actor) || isGreaterThan(door.distanceTo(Players.getLocal()), numbers[3])) {
                final ScenePoint point = ScenePoint.fromWorld(door.getWorldLocation());
                Movement.setDestination(point.getX(), point.getY());
                return numbers[0] != 0;
            }
            // Within one tile of the door's location it only logs slot 1 and returns true, without
            // interacting.
            if (isAtMost(actor.getWorldArea().distanceTo(door.getWorldLocation()), numbers[0])) {
                Log.info(strings[numbers[0]]);
                return numbers[0] != 0;
            }
            // Slot 2 of strings is the action sent to the door.
            door.interact(strings[numbers[4]]);
            return numbers[0] != 0;
        }
    }

    private static void initNumbers() {
        // Seven entries, which evaluate to 1, 0, the item ID, 5, 2, 3 and 8.
        numbers = new int[7];
        numbers[0] = " ".length();
        numbers[1] = 0;
        numbers[2] = 23874;
        numbers[3] = 5;
        numbers[4] = "  ".length();
        numbers[5] = "   ".length();
        numbers[6] = 0x32 ^ 0x3a;
    }

    private static boolean isGreaterThan(int left, int right) {
        return left > right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static String decrypt(String data, String key) {
        try {
            // The digest is cut or zero-padded to numbers[6], which is 8 bytes, the key length DES
            // takes.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // numbers[4] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(numbers[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // On any failure the stack trace is printed and null is stored in that strings slot.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isAtMost(int left, int right) {
        return left <= right;
    }

    static {
        initNumbers();
        initStrings();
    }

    private static void initStrings() {
        // numbers[5] is 3, giving slots 0, 1 and 2.
        strings = new String[numbers[5]];
        strings[numbers[1]] = decrypt("", "");
        strings[numbers[0]] = decrypt("", "");
        strings[numbers[4]] = decrypt("", "");
    }
}
