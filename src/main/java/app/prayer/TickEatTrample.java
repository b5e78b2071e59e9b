package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import static java.util.Objects.isNull;

@TaskDesc(
        name = "Tick-eating boss trample",
        priority = 10
)
public class TickEatTrample extends GauntletPrayerTask {
    private static String[] strings;
    private final CountdownTimers timers;
    private int lastTickSeen;

    static {
        initStrings();
    }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decode("", "");
    }

    // XORs the Base64-decoded data with the repeated key
    private static String decode(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    @Inject
    public TickEatTrample(TaskContext ctx, CountdownTimers timers) {
        super(ctx, ExploreStep.BOSS_FIGHT);
        this.timers = timers;
    }

    @Override
    public boolean performAction() {
        Player local = Players.getLocal();

        if (isNull(local)) {
            return false;
        }

        Item redFood = Inventory.getFirst(i -> NpcIds.redFoodIds.contains(i.getId()));

        if (isNull(redFood)) {
            return false;
        }

        NPC npc = isNull(context.getPrayerOverhead()) ? null : context.getPrayerOverhead().getNpc();
        if (isNull(npc)) {
            return false;
        }

        if (npc.getWorldArea().contains(local.getWorldLocation())) {
            lastTickSeen = Static.getClient().getTickCount();
            return false;
        }

        if (npc.getAnimation() != NpcIds.bossAttackAnimation) {
            return false;
        }

        int tick = Static.getClient().getTickCount();
        if (tick - lastTickSeen <= 0xa) {
            redFood.interact(strings[0]);
            timers.resetAttackAndFoodDelays();
            return true;
        }
        return false;
    }
}
