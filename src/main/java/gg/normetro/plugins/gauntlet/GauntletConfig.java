package gg.normetro.plugins.gauntlet;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

/**
 * The plug-in's settings, each with its default.
 */
@ConfigGroup("squiregauntlet")
public interface GauntletConfig extends Config
{
    @ConfigItem(keyName = "deposit", name = "Deposit", description = "Deposit the inventory at the deposit box before a run", position = 0)
    default boolean deposit()
    {
        return false;
    }

    @ConfigItem(keyName = "dropping", name = "Drop ids", description = "Comma-separated item ids to drop outside", position = 1)
    default String dropping()
    {
        return "";
    }

    @ConfigItem(keyName = "alching", name = "Alch ids", description = "Comma-separated item ids to high-alch outside", position = 2)
    default String alching()
    {
        return "";
    }

    @ConfigItem(keyName = "waitAfterAttempt", name = "Wait after attempt", description = "Wait and walk about between runs", position = 3)
    default boolean waitAfterAttempt()
    {
        return false;
    }

    @ConfigItem(keyName = "hopAfterKills", name = "Hop after kills", description = "Hop after this many kills (0: never)", position = 5)
    default int hopAfterKills()
    {
        return 0;
    }

    @ConfigItem(keyName = "hopUntilEmpty", name = "Hop until empty", description = "Hop while other players are near", position = 6)
    default boolean hopUntilEmpty()
    {
        return false;
    }

    @ConfigItem(keyName = "delayHopIfEmpty", name = "Delay hop if empty", description = "Do not hop while alone", position = 7)
    default boolean delayHopIfEmpty()
    {
        return false;
    }

    @ConfigItem(keyName = "enableChatting", name = "Chatting", description = "Reply to chat", position = 8)
    default boolean enableChatting()
    {
        return false;
    }

    @ConfigItem(keyName = "messagesAfterLoot", name = "Loot replies", description = "Replies to loot messages", position = 9)
    default String messagesAfterLoot()
    {
        return "";
    }

    @ConfigItem(keyName = "messagesAfterChat", name = "Chat replies", description = "Replies to chat messages", position = 10)
    default String messagesAfterChat()
    {
        return "";
    }

    @ConfigItem(keyName = "stopAtKc", name = "Stop at kill count", description = "Stop after this many kills (0: never)", position = 11)
    default int stopAtKc()
    {
        return 0;
    }

    @ConfigItem(keyName = "corruptedMode", name = "Corrupted mode", description = "Play the corrupted mode", position = 12)
    default boolean corruptedMode()
    {
        return false;
    }

    @ConfigItem(keyName = "makeArmour", name = "Make armour", description = "Make the tier 1 armour", position = 13)
    default boolean makeArmour()
    {
        return true;
    }

    @ConfigItem(keyName = "makeT3Offhand", name = "Make tier 3 offhand", description = "Make the tier 3 bow beside the staff", position = 14)
    default boolean makeT3Offhand()
    {
        return false;
    }

    @ConfigItem(keyName = "goHomeT3", name = "Go home for tier 3", description = "Go back to the start room to make the tier 3 staff", position = 15)
    default boolean goHomeT3()
    {
        return false;
    }

    @ConfigItem(keyName = "potions", name = "Potions", description = "Potions to make", position = 16)
    default int potions()
    {
        return 2;
    }

    @ConfigItem(keyName = "fishGoal", name = "Fish goal", description = "Fish to gather before the boss", position = 17)
    default int fishGoal()
    {
        return 20;
    }

    @ConfigItem(keyName = "fishGoalDeviation", name = "Fish goal deviation", description = "Fish the goal may fall short by", position = 18)
    default int fishGoalDeviation()
    {
        return 3;
    }

    @ConfigItem(keyName = "enterBossRoom", name = "Enter boss room", description = "Enter the boss room when prepared", position = 19)
    default boolean enterBossRoom()
    {
        return true;
    }

    @ConfigItem(keyName = "abortFishAmount", name = "Abort fish amount", description = "Leave instead when this few fish are carried", position = 20)
    default int abortFishAmount()
    {
        return 5;
    }

    @ConfigItem(keyName = "onlyHandlePrayers", name = "Only handle prayers", description = "Run the prayer tasks alone", position = 21)
    default boolean onlyHandlePrayers()
    {
        return false;
    }

    @ConfigItem(keyName = "flickMonsters", name = "Flick against monsters", description = "Flick protection prayers in the maze", position = 22)
    default boolean flickMonsters()
    {
        return false;
    }

    @ConfigItem(keyName = "flickBossFight", name = "Flick in boss fight", description = "Flick prayers against the boss", position = 23)
    default boolean flickBossFight()
    {
        return false;
    }

    @ConfigItem(keyName = "flickRedemption", name = "Redemption", description = "Use redemption at low hit points", position = 24)
    default boolean flickRedemption()
    {
        return false;
    }

    @ConfigItem(keyName = "safeBossFight", name = "Safe boss fight", description = "Keep a wider distance from tornadoes", position = 25)
    default boolean safeBossFight()
    {
        return true;
    }

    @ConfigItem(keyName = "eatBelowNoNados", name = "Eat below", description = "Eat below these hit points", position = 26)
    default int eatBelowNoNados()
    {
        return 50;
    }

    @ConfigItem(keyName = "eatToDuringNados", name = "Eat to", description = "Eat up to these hit points", position = 27)
    default int eatToDuringNados()
    {
        return 80;
    }

    @ConfigItem(keyName = "showDebugOverlay", name = "Debug overlay", description = "Draw the maze overlay", position = 28)
    default boolean showDebugOverlay()
    {
        return false;
    }

    @ConfigItem(keyName = "showDebugInfoboxAll", name = "Debug info box", description = "Show resources and tiers", position = 29)
    default boolean showDebugInfoboxAll()
    {
        return false;
    }
}
