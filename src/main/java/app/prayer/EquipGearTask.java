package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping gear", priority = 5, blocking = true)
public class EquipGearTask extends GauntletPrayerTask {
    @Inject
    public EquipGearTask(TaskContext ctx) {
        super(ctx,
                new ExploreStep[]{ExploreStep.FIRST_ROTATION_EXPLORE, ExploreStep.DEMI_BOSS_EXPLORE, ExploreStep.FIRST_ROTATION_CREATE, ExploreStep.PREPARE_BOSS_FIGHT});
    }

    @Override
    public boolean performAction() {
        Player l = Players.getLocal();
        // only acts while the local player is moving
        if (!isNotNull(l) || isZero(l.isMoving() ? 1 : 0)) {
            return constants[1] != 0;
        }
        // gear that is carried but not worn yet
        List<StaffTier> needEquipment = Stream.of(StaffTier.TIER_1_BODY,
                StaffTier.TIER_1_HELM,
                StaffTier.TIER_1_LEGS,
                StaffTier.TIER_1_STAFF,
                StaffTier.TIER_2_STAFF)
                .filter(c -> isZero(Equipment.contains(c.getItemIds()) ? 1 : 0))
                .filter(c -> Inventory.contains(c.getItemIds()))
                .collect(Collectors.toList());

        if (isNonZero(needEquipment.isEmpty() ? 1 : 0)) return constants[1] != 0;
        for (Iterator<StaffTier> iterator = needEquipment.iterator(); isNonZero(iterator.hasNext() ? 1 : 0);) {
            Item first = Inventory.getFirst(iterator.next().getItemIds());
            if (isNull(first)) return !isNull(first);
            String action = (isNonZero(first.hasAction(decodedStrings[constants[1]]) ? 1 : 0)) ? decodedStrings[constants[2]] : decodedStrings[constants[3]];
            first.interact(action);
            return constants[2] != 0;
        }
        return constants[1] != 0;
    }

    private static String decryptDes(String strToDecrypt, String secret) {
        try {
            byte[] digestOfPassword = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digestOfPassword, constants[6]), "DES");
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

    private static boolean isZero(int arg) {
        return arg == 0;
    }

    private static boolean isNonZero(int arg) {
        return arg != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decodeXorString(String encodedString, String xorKey) {
        encodedString = new String(Base64.getDecoder()
                .decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] xorChars = xorKey.toCharArray();
        int xorIndex = constants[1];
        char[] stringChars = encodedString.toCharArray();
        int length = stringChars.length;
        int index = constants[1];
        while (isLess(index, length)) {
            int character = stringChars[index];
            decoded.append((char) (character ^ xorChars[xorIndex % xorChars.length]));
            xorIndex++;
            index++;
        }
        return String.valueOf(decoded);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLess(int arg1, int arg2) {
        return arg1 < arg2;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[4]];
        decodedStrings[constants[1]] = decryptHashed("", "");
        decodedStrings[constants[2]] = decryptDes("", "");
        decodedStrings[constants[3]] = decodeXorString("", "");
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = 0x58 ^ 0x5c;
        constants[1] = ((0x69 ^ 0x61) ^ (0x73 ^ 0x2c)) & ((0x4b ^ 0x15) ^ (0x3a ^ 0x33) ^ -" ".length());
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0xb9 ^ 0xbc;
        constants[6] = 0x2f ^ 0x27;
    }

    private static String[] decodedStrings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }
}
