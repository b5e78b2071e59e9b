// Stand-in for the host client API (not served by any registry): the client's log.
package gg.normetro.client.util;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class Log
{
    private Log()
    {
    }

    public static void info(String format, Object... args)
    {
        System.out.println("[INFO] " + format(format, args));
    }

    /** Fills {} placeholders, else %-format specifiers, else appends the arguments. */
    static String format(String format, Object... args)
    {
        String text = String.valueOf(format);
        if (args == null || args.length == 0)
        {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int used = 0;
        int from = 0;
        for (int at = text.indexOf("{}"); at >= 0 && used < args.length; at = text.indexOf("{}", from))
        {
            out.append(text, from, at).append(show(args[used++]));
            from = at + 2;
        }
        if (used > 0)
        {
            return out.append(text.substring(from)).toString();
        }
        try
        {
            return String.format(text, args);
        }
        catch (IllegalFormatException e)
        {
            return text + " " + Arrays.deepToString(args);
        }
    }

    private static String show(Object arg)
    {
        return arg instanceof Object[] ? Arrays.deepToString((Object[]) arg) : String.valueOf(arg);
    }
}
