// Stand-in for the host client API (not served by any registry): the keyboard.
package net.unethicalite.api.input;

import standin.Scene;

public final class Keyboard
{
    private Keyboard()
    {
    }

    /**
     * The text is only recorded here; the real call types it.
     */
    public static void type(String text, boolean sendEnter)
    {
        Scene.get().record("type", String.valueOf(text), sendEnter ? "enter" : null);
    }
}
