package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping", blocking = true, priority = 100, register = true)
public class WorldHopTask extends Task {
    /*
     * Hopping begins after config.hopAfterKills() kills, or while other players are around if config.hopUntilEmpty()
     * is enabled. A chat message containing @messageKey clears the remembered world.
     */
    private static final String messageKey = decryptDes("",
            "");
    // marks the end of the total level requirement in a world's activity text
    private static final String activityDelimiter = decryptXor("", "");

    private final SquireGauntlet gauntlet;
    private final TaskContext context;

    private final GauntletConfig config;
    private boolean hopping;
    private int lastWorldId = -1;

    @Inject
    public WorldHopTask(GauntletConfig config, SquireGauntlet gauntlet, TaskContext context) {
        this.config = config;
        this.gauntlet = gauntlet;
        this.context = context;
    }

    @Override
    public boolean run() {
        // don't hop if we're paused
        if (context.isActive() || gauntlet.isPaused()) {
            return false;
        }

        // only hop while this varbit is 1
        if (Vars.getBit(NpcIds.rewardChestVarbit) != 1) {
            return false;
        }

        if (config.hopAfterKills() > 0 && gauntlet.getMessageCount() >= config.hopAfterKills() || (
                config.hopUntilEmpty() && Players.getAll().size() > 1))
        {
            // delays hopping when Players.getAll().size() <= 1, if delayHopIfEmpty is enabled
            if (config.delayHopIfEmpty() && Players.getAll().size() <= 1) {
                return false;
            }

            // open the hopper, if not already
            if (!Worlds.isHopperOpen()) {
                Worlds.openHopper();
                return true;
            }

            // don't attempt to hop if we cannot determine our current world
            World currentWorld = Worlds.getCurrentWorld();
            if (currentWorld == null) {
                return true;
            }

            // if lastWorldId is set but not equal to our current world then we have world hopped
            if (lastWorldId != -1 && lastWorldId != currentWorld.getId()) {
                lastWorldId = -1;
                gauntlet.setMessageCount(0);
                return false;
            }


            final int totalLevel = Static.getClient().getTotalLevel();
            // pick a random members world in the same location that is not a special-activity world
            World nextWorld = Worlds.getRandom(
                    w -> {
                        return w.getId() != currentWorld.getId()
                                && w.isMembers()
                                && w.getLocation() == currentWorld.getLocation()
                                && !w.isAllPkWorld()
                                && !w.isPvpArena()
                                && !w.isLeague()
                                && !w.isTournament()
                                && !w.isQuestSpeedRun()
                                && (!w.isSkillTotal()
                                || Integer.parseInt(w.getActivity().substring(0, w.getActivity().indexOf(activityDelimiter))
                        ) < totalLevel);
                    }
            );
            Worlds.hopTo(nextWorld);

            // remember the world we hopped from
            lastWorldId = currentWorld.getId();
            return true;
        }

        return false;
    }

    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        // only game, spam, console and engine messages
        if (chatMessage.getType() != ChatMessageType.GAMEMESSAGE
                && chatMessage.getType() != ChatMessageType.SPAM
                && chatMessage.getType() != ChatMessageType.CONSOLE
                && chatMessage.getType() != ChatMessageType.ENGINE)
        {
            return;
        }

        if (chatMessage.getMessage().contains(messageKey)) {
            lastWorldId = -1;
        }
    }

    private static String decryptDes(String y, String z) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(z.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(y.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
