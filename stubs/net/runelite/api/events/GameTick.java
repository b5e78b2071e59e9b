// Stand-in for the host client API (not served by any registry): posted once each game tick.
package net.runelite.api.events;

public class GameTick
{
}
