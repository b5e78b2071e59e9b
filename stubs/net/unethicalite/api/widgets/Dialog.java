// Stand-in for the host client API (not served by any registry): the chat dialog.
package net.unethicalite.api.widgets;

import java.util.Arrays;

import standin.Scene;

public final class Dialog
{
    private Dialog()
    {
    }

    public static boolean isViewingOptions()
    {
        return !Scene.get().dialogOptions.isEmpty();
    }

    /** True when an offered option contains the text. */
    public static boolean hasOption(String text)
    {
        return find(text) != null;
    }

    /** Chooses the first offered option that contains one of the texts; the dialog then closes. */
    public static boolean chooseOption(String... texts)
    {
        Scene scene = Scene.get();
        String chosen = null;
        for (String text : texts == null ? new String[0] : texts)
        {
            chosen = find(text);
            if (chosen != null)
            {
                break;
            }
        }
        scene.record("chooseOption", texts == null ? "null" : String.join("|", Arrays.stream(texts).map(String::valueOf).toList()), chosen);
        if (chosen == null)
        {
            return false;
        }
        close(scene);
        return true;
    }

    public static boolean canContinue()
    {
        return Scene.get().canContinue;
    }

    public static void continueSpace()
    {
        Scene scene = Scene.get();
        scene.record("continue", null, null);
        close(scene);
    }

    private static String find(String text)
    {
        if (text == null)
        {
            return null;
        }
        return Scene.get().dialogOptions.stream().filter(o -> o != null && o.contains(text)).findFirst().orElse(null);
    }

    private static void close(Scene scene)
    {
        scene.dialogOptions.clear();
        scene.canContinue = false;
    }
}
