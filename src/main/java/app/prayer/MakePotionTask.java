package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(priority = 4, name = "Making potion")
public class MakePotionTask extends GauntletPrayerTask {
    private final CountdownTimers timers;
    private static int[] constants;
    private static String[] decodedStrings;

    @Inject
    public MakePotionTask(TaskContext ctx, CountdownTimers timers) {
        super(ctx, new ExploreStep[]{ExploreStep.FIRST_ROTATION_EXPLORE, ExploreStep.DEMI_BOSS_EXPLORE, ExploreStep.FIRST_ROTATION_CREATE, ExploreStep.PREPARE_BOSS_FIGHT, ExploreStep.AFK, ExploreStep.EXTRA_FOOD_EXPLORE, ExploreStep.BOSS_FIGHT});
        this.timers = timers;
    }

    @Override
    public boolean performAction() {
        Player l = Players.getLocal();
        if (!isNotNull(l) || isZero(l.isMoving() ? 1 : 0) && isNonZero((context.getStage() == ExploreStep.BOSS_FIGHT) ? 1 : 0))
            return constants[1] != 0;
        if (isZero((context.getStage() == ExploreStep.BOSS_FIGHT) ? 1 : 0) && isNonZero(timers.isActionDelayActive() ? 1 : 0)) return constants[1] != 0;
        int potions = Inventory.getCount(item -> NpcIds.potionIds.contains(item.getId()));
        int potionsMissing = context.getConfig().potions() - potions;
        if (isSame(context.getStage(), ExploreStep.EXTRA_FOOD_EXPLORE) && isZero(potionsMissing) && isPositive(Ingredient.CRYSTAL_DUST.getCount())) {
            Item crystalDust = Inventory.getFirst(Ingredient.CRYSTAL_DUST.getItemIds());
            if (isNotNull(crystalDust)) {
                crystalDust.interact(decodedStrings[constants[1]]);
                return isNotNull(crystalDust);
            }
        }
        if (isZero(needsCrystalDust() ? 1 : 0)) {
            Item pestle = Inventory.getFirst(item -> NpcIds.pestleIds.contains(item.getId()));
            if (isNotNull(pestle)) {
                pestle.interact(decodedStrings[constants[2]]);
                return isNotNull(pestle);
            }
        }
        if (isZero(context.getConfig().potions())) return constants[1] != 0;
        if (isNonZero(makeCrystalDust() ? 1 : 0)) return constants[2] != 0;
        Item herb = Inventory.getFirst(item -> Ingredient.HERB.getItemIds().contains(item.getId()));
        Item vial = Inventory.getFirst(item -> NpcIds.unfinishedPotionIds.contains(item.getId()));
        if (isNull(herb) && isNull(vial)) return constants[1] != 0;
        if (isZero(useOnVial(herb) ? 1 : 0) && !isNonZero(useDustOn(vial) ? 1 : 0))
            return constants[1] != 0;
        timers.setActionDelay(constants[4]);
        return constants[2] != 0;
    }

    private static boolean isZero(int arg) {
        return arg == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int arg) {
        return arg != 0;
    }

    private int countVials() {
        return Inventory.getCount(StaffTier.VIAL.getItemIds()) + Inventory.getCount(item -> NpcIds.unfinishedPotionIds.contains(item.getId()));
    }

    // true while both the crystal dust and the finished potions are below what is required
    private boolean needsCrystalDust() {
        int potions = context.getConfig().potions();
        return isLess(Ingredient.CRYSTAL_DUST.getCount(), constants[8] * potions) && isLess(Inventory.getCount(item -> NpcIds.potionIds.contains(item.getId())), potions);
    }

    private boolean makeCrystalDust() {
        int needHerbs = context.getConfig().potions();
        int needShards = constants[9] * (needHerbs + constants[2]);
        int needForVials = countVials() * constants[8];
        if (isLess(Ingredient.CRYSTAL_SHARD.getCount(), needShards + needForVials) && isNotSame(context.getStage(), ExploreStep.EXTRA_FOOD_EXPLORE))
            return constants[1] != 0;
        int dustNeeded = needHerbs - Inventory.getCount(item -> NpcIds.potionIds.contains(item.getId()));
        if (isAtLeast(Ingredient.CRYSTAL_DUST.getCount(), dustNeeded * constants[8])) return constants[1] != 0;
        Item shard = Inventory.getFirst(Ingredient.CRYSTAL_SHARD.getItemIds());
        if (!isNotNull(shard) || isLess(shard.getQuantity(), constants[8] * countVials()))
            return constants[1] != 0;
        Item pestle = Inventory.getFirst(item -> NpcIds.pestleIds.contains(item.getId()));
        if (isNull(pestle)) return constants[1] != 0;
        shard.useOn(pestle);
        return isNotNull(pestle);
    }

    private boolean useOnVial(Item herb) {
        if (isNull(herb)) return constants[1] != 0;
        // matches an item whose id lies one above a listed vial id
        Item vialItem = Inventory.getFirst(item -> StaffTier.VIAL.getItemIds().contains(item.getId() - constants[2]));
        if (isNull(vialItem)) return constants[1] != 0;
        herb.useOn(vialItem);
        return constants[2] != 0;
    }

    private boolean useDustOn(Item vial) {
        if (isNull(vial)) return constants[1] != 0;
        Item dust = Inventory.getFirst(Ingredient.CRYSTAL_DUST.getItemIds());
        if (!isNotNull(dust) || isLess(dust.getQuantity(), countVials() * constants[8]))
            return constants[1] != 0;
        dust.useOn(vial);
        return isNotNull(dust);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isSame(Object arg1, Object arg2) {
        return arg1 == arg2;
    }

    private static boolean isLess(int arg1, int arg2) {
        return arg1 < arg2;
    }

    private static boolean isNotSame(Object arg1, Object arg2) {
        return arg1 != arg2;
    }

    private static boolean isAtLeast(int arg1, int arg2) {
        return arg1 >= arg2;
    }

    private static boolean isPositive(int arg) {
        return arg > 0;
    }

    private static String decryptDes(String strToDecrypt, String secret) {
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digestOfPassword, constants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptHashed(String strToDecrypt, String secret) {
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[3]];
        decodedStrings[constants[1]] = decryptDes("", "");
        decodedStrings[constants[2]] = decryptHashed("", "");
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 0x22 ^ 0x25;
        constants[1] = (0x85 ^ 0x80) & ~(0xb2 ^ 0xb7);
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0xc4 ^ 0xc0;
        constants[6] = ((0xbd ^ 0xa0) & ~(0x41 ^ 0x5c)) ^ (0x6c ^ 0x69);
        constants[7] = 0x60 ^ 0x66;
        constants[8] = 0x55 ^ 0x51 ^ (0xb8 ^ 0xb6);
        constants[9] = 0x58 ^ 0x4c;
        constants[10] = 5 ^ 0x76 ^ (0xf7 ^ 0x8c);
    }

    static {
        initConstants();
        initStrings();
    }
}
