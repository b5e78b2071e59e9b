package app.prayer;

import net.runelite.api.GameState;

public class GameStateMapping {
   public static final int[] GAME_STATE_SWITCH_MAP;
   private static int[] constants;

   private static void initConstants() {
      constants = new int[5];
      constants[0] = " ".length();
      constants[1] = "  ".length();
      constants[2] = "   ".length();
      constants[3] = 4;
      constants[4] = 5;
   }

   static {
      initConstants();
      GAME_STATE_SWITCH_MAP = new int[GameState.values().length];

      // Each entry is skipped if the constant is missing from the running client
      try {
         GAME_STATE_SWITCH_MAP[GameState.LOGIN_SCREEN.ordinal()] = constants[0];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         GAME_STATE_SWITCH_MAP[GameState.LOGGING_IN.ordinal()] = constants[1];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         GAME_STATE_SWITCH_MAP[GameState.HOPPING.ordinal()] = constants[2];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         GAME_STATE_SWITCH_MAP[GameState.CONNECTION_LOST.ordinal()] = constants[3];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         GAME_STATE_SWITCH_MAP[GameState.LOGGED_IN.ordinal()] = constants[4];
      } catch (NoSuchFieldError ignored) {
      }
   }
}
