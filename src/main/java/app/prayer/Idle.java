/*
 * A boss-fight task whose action does nothing and always reports success.
 */
package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Idle")
public class Idle extends GauntletPrayerTask
{
    private static int[] numbers;

    @Inject
    public Idle(
            TaskContext ctx
    )
    {
        super(ctx, ExploreStep.BOSS_FIGHT);
    }

    @Override
    public boolean performAction() {
        // Always returns true, because numbers[0] is 1.
        return numbers[0] != 0;
    }

    private static void initNumbers() {
        numbers = new int[2];
        numbers[0] = " ".length();
        // This evaluates to 0: 0x98 ^ 0xb5 and 0x2 ^ 0x2f are both 0x2d, so they cancel, and the
        // AND with anything leaves 0.
        numbers[1] = (0x2 ^ 0x2f ^ (0x98 ^ 0xb5)) & (0x17 ^ 0x4a ^ (0x4e ^ 0x7) ^ -" ".length());
    }

    static {
        initNumbers();
    }
}
