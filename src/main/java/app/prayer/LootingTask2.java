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
import net.runelite.api.MenuAction;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.magic.SpellBook.Standard;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
    name = "Looting",
    priority = 10,
    blocking = true
)
public class LootingTask2 extends GauntletPrayerTask {
   private static String[] strings;
   private static int[] constants;

   private static boolean isNull(java.lang.Object value) {
      return value == null;
   }

   @Inject
   public LootingTask2(TaskContext ctx) {
      super(ctx, new ExploreStep[]{ExploreStep.OUTSIDE});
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

   private static boolean isNotNull(java.lang.Object value) {
      return value != null;
   }

   private static void initStrings() {
      strings = new String[constants[4]];
      strings[constants[1]] = xorDecode("", "");
      strings[constants[0]] = xorDecode("", "");
      strings[constants[10]] = xorDecode("", "");
      strings[constants[3]] = desDecode("", "");
   }

   private static boolean isEqual(int first, int second) {
      return first == second;
   }

   private static boolean isSame(java.lang.Object first, java.lang.Object second) {
      return first == second;
   }

   // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key's digest
   private static String desDecode(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(constants[10], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initConstants() {
      constants = new int[11];
      constants[0] = " ".length();
      constants[1] = 0;
      constants[2] = NpcIds.entranceId;
      constants[3] = "   ".length();
      constants[4] = 4;
      constants[5] = 8;
      constants[6] = 5;
      constants[7] = 10;
      constants[8] = NpcIds.rewardChestVarbit;
      constants[9] = NpcIds.rewardChestId;
      constants[10] = "  ".length();
   }

   private static boolean isGreater(int first, int second) {
      return first > second;
   }

   private static boolean isLess(int first, int second) {
      return first < second;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   static {
      initConstants();
      initStrings();
   }

   @Override
   public boolean performAction() {
      Player local = Players.getLocal();
      if (isNull(local)) {
         return constants[1] != 0;
      } else {
         if (isNonZero(Prayers.anyActive() ? 1 : 0)) {
            Prayers.disableAll();
         }

         Item dropItem = Inventory.getFirst(item -> Arrays.stream(context.getConfig().dropping().split(strings[constants[3]])).anyMatch(id -> id.trim().equals(String.valueOf(item.getId()))));
         if (isNotNull(dropItem)) {
            dropItem.interact(strings[constants[1]]);
            return constants[0] != 0;
         } else {
            if (isSame(SpellBook.STANDARD, SpellBook.getCurrent())
               && isNonZero(Standard.HIGH_LEVEL_ALCHEMY.canCast() ? 1 : 0)) {
               Item alchItem = Inventory.getFirst(
                  item -> Arrays.stream(context.getConfig().alching().split(strings[constants[10]]))
                     .anyMatch(id -> id.trim().equals(String.valueOf(item.getId())))
               );
               TileObject alchSpot = TileObjects.getNearest(new int[]{constants[2]});
               if (isNotNull(alchItem) && isNotNull(alchSpot)) {
                  if (isGreater(alchSpot.distanceTo(local), constants[3])) {
                     Movement.setDestination(alchSpot.menuPoint().getX(), alchSpot.menuPoint().getY());
                     if (isNonZero(context.getConfig().waitAfterAttempt() ? 1 : 0)) {
                        this.sleepWhile(Rand.nextInt(constants[4], constants[5]), () -> false);
                        return constants[0] != 0;
                     }
                  }

                  if (isZero(Tabs.isOpen(Tab.MAGIC) ? 1 : 0)) {
                     Tabs.open(Tab.MAGIC);
                  }

                  Magic.cast(Standard.HIGH_LEVEL_ALCHEMY);
                  alchItem.interact(
                     constants[1], MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), alchItem.getSlot(), WidgetInfo.INVENTORY.getId()
                  );
                  if (isNonZero(context.getConfig().waitAfterAttempt() ? 1 : 0)) {
                     this.sleepWhile(Rand.nextInt(constants[6], constants[7]), () -> false);
                  }

                  this.sleepWhile(constants[0], () -> false);
                  return constants[0] != 0;
               }
            }

            if (isEqual(Vars.getBit(constants[8]), constants[0])) {
               if (isNonZero(local.isMoving() ? 1 : 0)) {
                  return constants[0] != 0;
               } else if (isLess(Inventory.getFreeSlots(), constants[4])) {
                  return constants[0] != 0;
               } else if (isNonZero(context.getConfig().hopUntilEmpty() ? 1 : 0) && isLess(constants[0], Players.getAll().size())) {
                  return constants[1] != 0;
               } else {
                  TileObject targetObject = TileObjects.getNearest(new int[]{constants[9]});
                  if (isNotNull(targetObject)) {
                     targetObject.interact(strings[constants[0]]);
                     return constants[0] != 0;
                  } else {
                     return constants[1] != 0;
                  }
               }
            }

            return constants[1] != 0;
         }
      }
   }
}
