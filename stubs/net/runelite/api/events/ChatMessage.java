// Stand-in for the host client API (not served by any registry): a chat message arrived.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;

/**
 * No sender, timestamp or message node, unlike RuneLite's ChatMessage.
 */
public class ChatMessage
{
    private final ChatMessageType type;
    private final String name;
    private final String message;

    public ChatMessage(ChatMessageType type, String name, String message)
    {
        this.type = type;
        this.name = name;
        this.message = message;
    }

    public ChatMessageType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getMessage()
    {
        return message;
    }
}
