/*
 * Tracks one NPC's overhead protection state: it reads the icon from the NPC's composition,
 * caching the last one seen, and turns it into a display name, while a separately held protect
 * prayer toggles between missiles and magic. A slot setter counts every call it receives, and a
 * varbit read turns a game value into a tier from 1 to 3. The static block must fill the constants
 * table before the decrypted replacement strings, because array sizing and decryption both read
 * it.
 */
package app.prayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.api.game.Vars;

public class PrayerOverhead {

    private final NPC npc;
    /**
     * Last icon read; kept when the NPC or its composition is absent or the composition has no
     * icon array, so getOverheadIcon then returns the previous value.
     */
    private HeadIcon overheadIcon;
    private int changeCount;
    private int slot;
    private Prayer prayer;
    public HeadIcon getOverheadIcon() {
        if (isNotNull(npc) && isNotNull(npc.getComposition())) {
            short overheadIcons[] = ((RSNPCComposition) npc.getComposition()).getRsOverheadIcons();
            if (isNull(overheadIcons)) {
                return overheadIcon;
            }
            // The first entry of the icon array is used as an ordinal into HeadIcon.values().
            overheadIcon = HeadIcon.values()[overheadIcons[constants[0]]];
        }
        return overheadIcon;
    }

    public int getChangeCount() {
        return changeCount;
    }

    public PrayerOverhead(NPC npc) {
        this.npc = npc;
        prayer = Prayer.PROTECT_FROM_MISSILES;
    }

    private static boolean isPositive(int n) {
        if (n <= 0) {
            return false;
        }
        return true;
    }

    public void setSlot(int slot) {
        // Counts calls, not differing values: setting the same slot twice still adds 2.
        changeCount += constants[1];
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    private static void initDecodedStrings() {
        decodedStrings = new String[constants[6]];
        decodedStrings[constants[0]] = decryptBlowfish("JvIroi+9DP0=", "fLSKY");
        decodedStrings[constants[1]] = decryptDes("NLBduSxSo/s=", "eiHrg");
    }

    public void setPrayer(Prayer prayer) {
        this.prayer = prayer;
    }

    private static String[] decodedStrings;
    public String getOverheadIconName() {
        final HeadIcon icon = getOverheadIcon();
        // No icon read yet: no name
        if (isNull(icon)) {
            return null;
        }
        final String value = icon.toString();
        // The first character keeps its case; only the rest of the name goes through the pattern
        // replacement, trim and lowercasing.
        return value.charAt(constants[0]) + value.substring(constants[1]).replaceAll(decodedStrings[constants[0]], decodedStrings[constants[1]]).trim().toLowerCase();
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            // The key is the 16-byte MD5 digest of the UTF-8 key text; mode 2 is
            // Cipher.DECRYPT_MODE, and any failure prints the trace and yields null.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // DES needs an 8-byte key, so only the first 8 bytes of the MD5 digest are kept.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNotNull(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 6099;
        constants[3] = 333;
        constants[4] = 999;
        constants[5] = 3;
        constants[6] = 2;
        constants[7] = 8;
    }

    private static int[] constants;
    // Tier from the varbit: value / 333 + 1 while below 999, otherwise 3.
    public int getVarbitValue() {
        final int bit = Vars.getBit(constants[2]);
        final int divisor = bit / constants[3];
        // Zero and negative values also give 3 because isPositive fails; e.g. 500 gives 500 / 333
        // = 1, so 2, and 332 gives 1.
        return isPositive(bit) && !isAtLeast(bit, constants[4]) ? divisor + constants[1] : constants[5];
    }

    private static boolean isSameObject(Object first, Object second) {
        if (first == second) {
            return true;
        }
        return false;
    }

    public void toggleProtectPrayer() {
        // Any prayer other than missiles, including one set through setPrayer, switches to
        // missiles.
        this.prayer = (isSameObject(this.prayer, Prayer.PROTECT_FROM_MISSILES) ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_FROM_MISSILES);
    }

    private static boolean isNull(Object n) {
        if (n == null) {
            return true;
        }
        return false;
    }

    public NPC getNpc() {
        return npc;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    private static final int varbitId;
    private static final int bitDivisor;

    private static boolean isAtLeast(int value, int min) {
        if (value >= min) {
            return true;
        }
        return false;
    }

    static {
        PrayerOverhead.initConstants();
        PrayerOverhead.initDecodedStrings();
        // These copies of the varbit id and divisor are read from the table, so initConstants has
        // to run before this.
        varbitId = PrayerOverhead.constants[2];
        bitDivisor = PrayerOverhead.constants[3];
    }
}
