// Stand-in for the host client API (not served by any registry): a castable spell.
package net.unethicalite.api.magic;

public interface Spell
{
    int getLevel();

    boolean canCast();
}
