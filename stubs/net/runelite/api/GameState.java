// Stand-in for the host client API (not served by any registry): client states.
package net.runelite.api;

public enum GameState
{
    /**
     * Fewer states than RuneLite's, so ordinals differ from it.
     */
    LOGIN_SCREEN, LOGGING_IN, LOADING, LOGGED_IN, CONNECTION_LOST, HOPPING
}
