// Stand-in for the host client API (not served by any registry): marker for config interfaces.
package net.runelite.client.config;

public interface Config
{
}
