package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook.Standard;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
    name = "Starting a gauntlet",
    priority = 3,
    blocking = true
)
public class StartGauntletTask extends GauntletPrayerTask {
   private final GauntletConfig config;
   private int cooldown = constants[1];
   private static String[] strings;
   private static int[] constants;

   private static boolean isLess(int first, int second) {
      return first < second;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   // Decrypts a Base64 string with a cipher keyed by the key's digest
   private static String cipherDecode(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(constants[6], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStrings() {
      strings = new String[constants[7]];
      strings[constants[1]] = desDecode("", "");
      strings[constants[0]] = xorDecode("", "");
      strings[constants[6]] = cipherDecode("", "");
   }

   @Inject
   public StartGauntletTask(TaskContext ctx, GauntletConfig config) {
      super(ctx, new ExploreStep[]{ExploreStep.OUTSIDE});
      this.config = config;
   }

   private static boolean isNotNull(java.lang.Object value) {
      return value != null;
   }

   // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key's digest
   private static String desDecode(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[6], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   private static void initConstants() {
      constants = new int[9];
      constants[0] = " ".length();
      constants[1] = 0;
      constants[2] = NpcIds.entranceId;
      constants[3] = 10;
      constants[4] = 20;
      constants[5] = 100;
      constants[6] = "  ".length();
      constants[7] = "   ".length();
      constants[8] = 8;
   }

   @Override
   public boolean performAction() {
      Item alchItem = Inventory.getFirst(
         item -> Arrays.stream(context.getConfig().alching().split(strings[constants[6]])).anyMatch(id -> id.trim().equals(String.valueOf(item.getId())))
      );
      if (isNotNull(alchItem) && isNonZero(Magic.canCast(Standard.HIGH_LEVEL_ALCHEMY) ? 1 : 0)) {
         return constants[1] != 0;
      } else if (isNonZero(this.config.waitAfterAttempt() ? 1 : 0) && isPositive(this.cooldown)) {
         this.cooldown -= constants[0];
         return constants[0] != 0;
      } else if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(strings[constants[1]]) ? 1 : 0)) {
         Dialog.chooseOption(new String[]{strings[constants[0]]});
         return constants[0] != 0;
      } else if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
         Dialog.continueSpace();
         return constants[0] != 0;
      } else {
         TileObject entrance = TileObjects.getNearest(new int[]{constants[2]});
         if (isNotNull(entrance)) {
            int actionIndex;
            if (isNonZero(context.getConfig().corruptedMode() ? 1 : 0)) {
               actionIndex = constants[0];
            } else {
               actionIndex = constants[1];
            }

            entrance.interact(actionIndex);
            this.sleepWhile(constants[3], () -> false);
            this.cooldown = Rand.nextInt(constants[4], constants[5]);
            return constants[0] != 0;
         } else {
            return constants[1] != 0;
         }
      }
   }

   static {
      initConstants();
      initStrings();
   }

   // Decodes a Base64 string whose characters were XOR-ed with the key
   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[1];
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for (int i = constants[1]; isLess(i, length); i++) {
         char c = chars[i];
         result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }

      return String.valueOf(result);
   }
}
