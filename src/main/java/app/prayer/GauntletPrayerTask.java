package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class GauntletPrayerTask extends Task
{

    private static int[] numbers;
    private static String[] strings;

    static
    {
        initNumbers();
        initStrings();
    }

    private static boolean isPositive(int i)
    {
        return i > 0;
    }

    private static void initNumbers()
    {
        numbers = new int[3];
        numbers[0] = (0x3e ^ 0x5c) & ~(5 ^ 0x67);
        numbers[1] = " ".length();
        numbers[2] = "  ".length();
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    private static boolean isZero(int i)
    {
        return i == 0;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    protected final TaskContext context;

    private final Set<ExploreStep> flags;

    private int ticksRemaining;

    private int initialTicks;

    private BooleanSupplier sleepCondition;

    @Inject
    public GauntletPrayerTask(TaskContext context, ExploreStep... flags)
    {
        this.context = context;
        this.flags = new HashSet<>(Arrays.asList(flags));
    }

    public Set<ExploreStep> getFlags()
    {
        return flags;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    public boolean isInactive()
    {
        return isNonZero(numbers[0]);
    }

    protected List<Prayer> getPrayersForEquipment()
    {
        List<String> items = Equipment.getAll().stream()
                .filter(Objects::nonNull)
                .map(Item::getComposition)
                .map(ItemComposition::getName)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (isNonZero(items.stream().anyMatch(n -> n.contains(strings[numbers[1]])) ? 1 : 0))
        {
            return Prayers.getRangePrayers();
        }
        else if (isNonZero(items.stream().anyMatch(n -> n.contains(strings[numbers[0]])) ? 1 : 0))
        {
            return Prayers.getMagePrayers();
        }
        else
        {
            return Prayers.getMeleePrayer();
        }
    }

    private static void initStrings()
    {
        strings = new String[numbers[2]];
        strings[numbers[0]] = decodeXor("", "");
        strings[numbers[1]] = decrypt("", "");
    }

    public boolean hasCurrentFlag()
    {
        return flags.contains(context.getStage());
    }

    private static String decodeXor(String input, String key)
    {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder result = new StringBuilder();
        int k = numbers[0];
        char[] keyChars = key.toCharArray();
        for (char ch : input.toCharArray())
        {
            result.append((char) ((int) ch ^ (int) keyChars[k % keyChars.length]));
            k++;
        }
        return String.valueOf(result);
    }

    private static boolean isLess(int i, int j)
    {
        return i < j;
    }

    @Override
    public boolean run()
    {
        if (!isNotNull(context) || isNull(context.getConfig()))
        {
            return numbers[0] != 0;
        }

        // While the sleep condition holds, the countdown starts over
        if (isNotNull(sleepCondition) && isNonZero(sleepCondition.getAsBoolean() ? 1 : 0))
        {
            ticksRemaining = initialTicks;
        }

        if (isPositive(ticksRemaining))
        {
            ticksRemaining = ticksRemaining - numbers[1];
            return numbers[0] != 0;
        }
        else
        {
            initialTicks = numbers[0];
            sleepCondition = null;
        }

        if (isNonZero(context.getConfig().onlyHandlePrayers() ? 1 : 0) && isZero(isInactive() ? 1 : 0))
        {
            Static.getClient().setShowMouseCross(numbers[1] != 0);
            return numbers[0] != 0;
        }
        else if (isNonZero(SquireGauntlet.isPauseRequested() ? 1 : 0) && isZero(flags.contains(ExploreStep.BOSS_FIGHT) ? 1 : 0))
        {
            return numbers[0] != 0;
        }
        else if (isNonZero(hasCurrentFlag() ? 1 : 0))
        {
            return performAction();
        }

        return numbers[0] != 0;
    }

    public abstract boolean performAction();

    private static String decrypt(String input, String key)
    {
        try
        {
            SecretKeySpec secretKey =
                    new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Skips the given number of ticks; the count restarts while the condition is true
    public void sleepWhile(int ticks, BooleanSupplier condition)
    {
        ticksRemaining = ticks;
        sleepCondition = condition;
        initialTicks = ticks;
    }
}
