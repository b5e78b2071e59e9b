// Stand-in for the host client API (not served by any registry): the injected client interface.
package net.runelite.rs.api;

import net.runelite.api.Client;

public interface RSClient extends Client
{
    boolean isTesting();
}
