// Stand-in for the host client API (not served by any registry): waiting and time formatting.
package net.unethicalite.api.commons;

import java.time.Duration;

public final class Time
{
    private Time()
    {
    }

    /** Would wait for the next game tick; the stand-in never blocks. */
    public static void sleepTick()
    {
    }

    /** HH:mm:ss, hours not wrapped at 24; a negative duration gets a leading minus. */
    public static String format(Duration duration)
    {
        String sign = duration.isNegative() ? "-" : "";
        long seconds = duration.abs().getSeconds();
        return String.format("%s%02d:%02d:%02d", sign, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
