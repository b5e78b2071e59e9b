/*
 * Builds a table of numeric ids and two text names when the class loads, and exposes them to other
 * code through public static fields. One static block runs initConstants first, which fills a
 * private int array by evaluating bitwise and arithmetic expressions. It then runs initStrings,
 * which turns two Base64 texts into strings through decryptDes. Both steps index into that array,
 * so their order matters. The block then copies array entries into the public fields, wraps some
 * of them in unmodifiable lists, and builds two NPC predicates and a table of id ranges from the
 * same entries.
 */
package app.prayer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;

/**
 * Every member is static, so the class keeps no instance state and is meant to be read only after
 * its static initializer has finished.
 */
public class NpcIds
{
    /**
     * Each entry is computed from its expression at run time, so the values are not compile-time
     * constants. The public int fields assigned from them are therefore read from this class at
     * run time instead of being copied into callers' code.
     */
    private static void initConstants() {
        constants = new int[71];
        constants[0] = ~0x1085 & 0x33D5;
        constants[1] = ~0xC80 & 0x2FD5;
        // Entries 2, 23 and 30 come from string lengths and equal 1, 2 and 3. Entry 23 is used
        // later both as the size of the string array and as the cipher mode.
        constants[2] = " ".length();
        constants[3] = (0x25 ^ 0x55 ^ (0xE0 ^ 0xA7)) & (0x98 ^ 0xB4 ^ (0xA3 ^ 0xB8) ^ -(" ".length()));
        constants[4] = -(~0x602 & 0x4E3F) & (~0x401 & 0x6F7F);
        constants[5] = ~0x4820 & 0x6B67;
        constants[6] = -(~0x39EA & 0x3DFE) & (~0x5000 & 0x775F);
        constants[7] = -(~0x2005 & 0x6D1F) & (~0x1000 & 0x7DFB);
        constants[8] = ~0xC88 & 0x2FCE;
        constants[9] = ~0x1000 & 0x33DB;
        constants[10] = -(~0x2224 & 0x76A7) & (~0x40 & 0x77FF);
        constants[11] = ~0x1488 & 0x37CC;
        constants[12] = -(~0x23A0 & 0x33A2) & (~0x424 & 0x37FF);
        constants[13] = ~0x2022 & 0xB1FF;
        constants[14] = -(~0x84C & 0xC4D) & (~0x6200 & 0xF7DC);
        constants[15] = -(~0x2244 & 0x36C7) & (~0x4820 & 0x7FE7);
        constants[16] = -(~0x3113 & 0x7DBF) & (~0x0 & 0x6FFF);
        constants[17] = -(~0x23CA & 0x3FEF) & (~0x4008 & 0x7F7F);
        constants[18] = -(~0x2069 & 0x6C6B) & (~0x118 & 0x6DFF);
        constants[19] = ~0xC08 & 0x2F4B;
        constants[20] = ~0x1C88 & 0x3FD9;
        constants[21] = -(~0x4182 & 0x4DA7) & (~0x4081 & 0x6FF7);
        constants[22] = ~0x4C06 & 0x6FDF;
        constants[23] = "  ".length();
        constants[24] = ~0x4804 & 0xD9DF;
        constants[25] = -(~0x282 & 0x2AA7) & (~0x600 & 0xBFFD);
        constants[26] = 0x4B ^ 0x7E ^ (0x4A ^ 0x7B);
        constants[27] = ~0xD8 & 0x8DDD;
        constants[28] = ~0x3218 & 0xBF1E;
        constants[29] = -(~0x2CAA & 0x7EEB) & (~0x100 & 0xDFDE);
        constants[30] = "   ".length();
        constants[31] = -(~0x2C24 & 0x7F25) & (~0x2040 & 0xFFDF);
        constants[32] = ~0x2208 & 0x7F3D;
        constants[33] = ~0x2E3 & 0x5FEF;
        constants[34] = -(~0x5434 & 0x5636) & (~0x6110 & 0xEFFF);
        constants[35] = -(~0xAAC & 0x7AFF) & (~0x120 & 0xFDFF);
        constants[36] = -(0xA8 ^ 0xAD) & (~0x0 & 0x5D3D);
        constants[37] = ~0x2A0 & 0x5FE9;
        constants[38] = ~0x2211 & 0x7F5B;
        constants[39] = -(~0x7860 & 0x7AE5) & (~0x0 & 0x5FCF);
        constants[40] = ~0x2020 & 0x7D6C;
        constants[41] = -(154 + 102 - 217 + 124) & (~0x2000 & 0x7DEF);
        constants[42] = -(~0x2C0D & 0x2E9D) & (~0x10 & 0x5FFF);
        constants[43] = -(0x2B ^ 0x2D) & (~0x2088 & 0x7DBF);
        constants[44] = -(~0x1482 & 0x77A3) & (~0x1 & 0xEFFF);
        constants[45] = ~0x1182 & 0x9DFF;
        constants[46] = 0x2F ^ 0x29;
        constants[47] = 0x6F ^ 0x62 ^ (0x68 ^ 0x60);
        constants[48] = ~0x22C0 & 0x7FFF;
        constants[49] = -(~0x4860 & 0x6AE6) & (~0x60 & 0x7FFF);
        constants[50] = ~0x581C & 0x7B5D;
        constants[51] = -(~0x3304 & 0x77B5) & (~0x1800 & 0x7FFF);
        constants[52] = ~0x7088 & 0xFDBD;
        constants[53] = ~0x4210 & 0xCEDE;
        constants[54] = ~0x5320 & 0xDFEF;
        constants[55] = -(~0x1256 & 0x327F) & (~0x1204 & 0xBEFC);
        constants[56] = -(~0xFCA & 0x5FCF) & (~0x2950 & 0x7FFF);
        constants[57] = -(~0x4A98 & 0x5B9D) & (~0x2002 & 0x37B7);
        constants[58] = -" ".length() & (~0x2900 & 0x2FAF);
        constants[59] = -(~0x5281 & 0x7B83) & (~0x5052 & 0x7FFF);
        constants[60] = ~0x3004 & 0x36B4;
        constants[61] = -(~0xED2 & 0x1FDB) & (~0x40 & 0x17FA);
        constants[62] = 109 + 82 - 105 + 57 + (0xDB ^ 0x89) - -(" ".length()) + (0x82 ^ 0x95);
        constants[63] = -(~0x1617 & 0x761F) & (~0x800 & 0x6EBF);
        constants[64] = ~0x6044 & 0x66FF;
        constants[65] = ~0x4202 & 0xCEEF;
        constants[66] = ~0x3033 & 0xBCBF;
        constants[67] = ~0x87 & 0x65EF;
        constants[68] = ~0x99 & 0x65FF;
        constants[69] = -(0x4D ^ 0x7F) & (~0x288 & 0x5FFB);
        constants[70] = 0x1E ^ 0x4C ^ (0x35 ^ 0x6F);
    }

    private static void initStrings() {
        // initConstants must already have run, because with constants still null this line throws
        // NullPointerException. The array gets two slots, and the next two lines fill slot
        // constants[3] and slot 1.
        decryptedStrings = new String[NpcIds.constants[23]];
        NpcIds.decryptedStrings[NpcIds.constants[3]] = decryptDes("cQQqvD2E4RHmSslMLpDjeUrt80RRUjsz", "mCukH");
        NpcIds.decryptedStrings[NpcIds.constants[2]] = decryptDes("YdICCEjzkgUL9w5s5zrPByyHSe3Zznka", "fPpZl");
    }

    /**
     * Derives a DES key from the seed text and decrypts the Base64 cipher text with it, returning
     * the result as UTF-8. If any step throws, such as bad Base64, a wrong key or bad padding, it
     * prints the stack trace and returns null.
     */
    private static String decryptDes(final String cipherText, final String seed) {
        try {
            // The key bytes are the MD5 digest of the seed's UTF-8 bytes, cut by Arrays.copyOf to
            // the length held in constants[70].
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8)), NpcIds.constants[70]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[23] is 2, which is the value of Cipher.DECRYPT_MODE, so the cipher
            // decrypts.
            cipher.init(NpcIds.constants[23], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // The failure is reported only on standard error, and the caller receives null and has
            // to cope with it.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inclusive lower-bound test used by both NPC predicates. isAtMost below is the matching
     * inclusive upper-bound test, so an id equal to either bound counts as a match.
     */
    private static boolean isAtLeast(final int value, final int bound) {
        return value >= bound;
    }

    private static boolean isAtMost(final int value, final int bound) {
        return value <= bound;
    }

    public static final List<Integer> smallIdTriple;
    public static final int primaryMidMaxId;
    public static final Predicate<NPC> isSecondaryNpc;
    public static final int entranceId;
    public static final int rewardChestId;
    public static final int primaryHighMaxId;
    public static final List<Integer> firstObjectIdList;
    public static final int secondaryBossId;
    public static final int primaryNpcMinId;
    public static final int rewardChestVarbit;
    public static final int secondaryHighMinId;
    /**
     * Unlike most neighbouring fields this one is not final, so it can be reassigned. The List.of
     * value assigned to it in the static block is unmodifiable, though, so changing its contents
     * means assigning a whole new list.
     */
    public static List<Integer> mutablePotionIds;
    public static final List<Integer> waterPumpIds;
    // row 0 holds the lower bounds, row 1 the matching upper bounds
    public static final int[][] npcIdRanges;
    public static final List<Integer> sceptreIdList;
    public static final int bossAttackAnimation;
    /**
     * Filled once by initConstants and read by the static block. The predicates also read it on
     * every later call, so it must stay unchanged after loading.
     */
    private static int[] constants;
    public static final int secondaryNpcMinId;
    public static final int primaryBossId;
    public static final List<Integer> unfinishedPotionIds;
    public static final List<Integer> cookingRangeIds;
    public static final int[] bossDoorIds;
    public static final int[] sceptreIds;
    /**
     * Not final, the same as cookedFishIds and mutablePotionIds, and each of them receives an
     * unmodifiable List.of value in the static block.
     */
    public static List<Integer> redFoodIds;
    public static final List<Integer> tornadoIds;
    public static final int mazeVarbit;
    public static final int primaryMidMinId;
    public static final int[] nodeIds;
    public static final int secondaryMidMinId;
    public static final List<Integer> bossDoorIdList;
    public static final int primaryHighMinId;
    public static final List<Integer> safeFloorIds;
    public static final Predicate<NPC> isPrimaryNpc;
    public static final int primaryNpcMaxId;
    public static List<Integer> cookedFishIds;
    public static final List<Integer> homeTeleportIds;
    public static final List<Integer> pestleIds;
    public static final List<Integer> secondObjectIdList;
    public static final int bossFightVarbit;
    public static final List<Integer> bossProjectileIds;
    public static final int secondaryHighMaxId;
    public static final List<Integer> potionIds;
    public static final int[] extraItemIdPair;
    public static final int secondaryMidMaxId;
    public static final int secondaryNpcMaxId;
    public static final List<Integer> exitIds;
    public static final List<String> decodedNames;
    private static String[] decryptedStrings;
    public static final int bossDeathAnimation;

    static {
        // These two calls have to come before the assignments below, which all read constants.
        // initConstants also has to come before initStrings, which reads it too.
        initConstants();
        initStrings();
        secondaryBossId = constants[6];
        bossAttackAnimation = constants[7];
        primaryHighMaxId = constants[8];
        rewardChestVarbit = constants[9];
        primaryBossId = constants[10];
        secondaryNpcMinId = constants[0];
        primaryHighMinId = constants[11];
        mazeVarbit = constants[12];
        rewardChestId = constants[13];
        entranceId = constants[14];
        primaryMidMaxId = constants[15];
        secondaryHighMaxId = constants[16];
        secondaryMidMaxId = constants[17];
        bossDeathAnimation = constants[18];
        primaryMidMinId = constants[19];
        secondaryMidMinId = constants[20];
        secondaryHighMinId = constants[21];
        primaryNpcMinId = constants[4];
        secondaryNpcMaxId = constants[1];
        bossFightVarbit = constants[22];
        primaryNpcMaxId = constants[5];
        // Each array here is a fresh, writable object, so a caller that changes an element alters
        // what every other reader of the field sees. The List.of fields below cannot be changed
        // that way.
        bossDoorIds = new int[] { constants[24], constants[25] };
        nodeIds = new int[] { constants[27], constants[28], constants[29], constants[31] };
        sceptreIds = new int[] { constants[32], constants[33] };
        // Holds the same two values as sceptreIds, but as an unmodifiable list instead of an
        // array.
        sceptreIdList = List.of(constants[32], constants[33]);
        waterPumpIds = List.of(constants[34], constants[35]);
        pestleIds = Collections.singletonList(constants[36]);
        unfinishedPotionIds = Collections.singletonList(constants[37]);
        potionIds = List.of(constants[38], constants[39], constants[40], constants[41]);
        homeTeleportIds = List.of(constants[42], constants[43]);
        exitIds = List.of(constants[44], constants[45]);
        // Column i pairs npcIdRanges[0][i] with npcIdRanges[1][i]. The first three columns equal
        // primaryHighMinId to primaryHighMaxId, primaryNpcMinId to primaryNpcMaxId, and
        // primaryMidMinId to primaryMidMaxId. The last three pair secondaryNpcMinId with
        // secondaryMidMaxId, secondaryMidMinId with secondaryHighMaxId, and secondaryHighMinId
        // with secondaryNpcMaxId.
        npcIdRanges = new int[][] {
            { constants[11], constants[4], constants[19], constants[0], constants[20], constants[21] },
            { constants[8], constants[5], constants[15], constants[17], constants[16], constants[1] }
        };
        // Calls getId for each bound and matches ids from primaryNpcMinId through primaryNpcMaxId
        // inclusive. For example, an NPC whose id equals primaryNpcMaxId matches, and one whose id
        // is one higher does not. isSecondaryNpc below works the same way with secondaryNpcMinId
        // and secondaryNpcMaxId. A null NPC makes either predicate throw NullPointerException.
        isPrimaryNpc = npc -> isAtLeast(npc.getId(), constants[4]) && isAtMost(npc.getId(), constants[5]);
        isSecondaryNpc = npc -> isAtLeast(npc.getId(), constants[0]) && isAtMost(npc.getId(), constants[1]);
        extraItemIdPair = new int[] { constants[48], constants[49] };
        // The order of the slots sets the order of the list, so the string filled into slot
        // constants[3] comes first. List.of rejects null elements, so if either decryption
        // returned null this line throws NullPointerException and class initialization fails.
        decodedNames = List.of(decryptedStrings[constants[3]], decryptedStrings[constants[2]]);
        tornadoIds = List.of(constants[50], constants[51]);
        safeFloorIds = List.of(constants[52], constants[53]);
        // These single-element lists are built with List.of, while pestleIds and
        // unfinishedPotionIds above use Collections.singletonList. Both kinds reject changes.
        firstObjectIdList = List.of(constants[54]);
        secondObjectIdList = List.of(constants[55]);
        // The six projectile entries stay in this order in an unmodifiable list, so callers'
        // contains checks see exactly these ids.
        bossProjectileIds = List.of(constants[56], constants[57], constants[58], constants[59], constants[60], constants[61]);
        smallIdTriple = List.of(constants[62], constants[63], constants[64]);
        cookingRangeIds = List.of(constants[65], constants[66]);
        // Holds the same two values as bossDoorIds, as an unmodifiable list.
        bossDoorIdList = List.of(constants[24], constants[25]);
        redFoodIds = List.of(constants[67], constants[68]);
        cookedFishIds = List.of(constants[69]);
        // Starts with the same four values as potionIds, but as a separate list object.
        mutablePotionIds = List.of(constants[38], constants[39], constants[40], constants[41]);
    }
}
