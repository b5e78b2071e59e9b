// Stand-in for the host client API (not served by any registry): chat message kinds.
package net.runelite.api;

public enum ChatMessageType
{
    /**
     * Only some of RuneLite's message kinds exist here, so ordinals differ from it.
     */
    GAMEMESSAGE, SPAM, CONSOLE, ENGINE, PUBLICCHAT, PRIVATECHAT, CLAN_CHAT, TRADE
}
