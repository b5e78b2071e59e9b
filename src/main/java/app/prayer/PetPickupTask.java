/*
 * Picks up a pet NPC once the shared context is not active. It finds the nearest NPC that is
 * interacting with the local player and offers the action PET_ACTION, then sends PET_INTERACTION
 * to it. Both strings are decoded once, when the class loads, by the two static helpers. Each
 * helper Base64-decodes its text and decrypts it with a key hashed from its second argument. On
 * any failure it prints the stack trace and returns null.
 */
package app.prayer;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Picking up pet", priority = 250, blocking = true)
public class PetPickupTask extends Task {
    private final TaskContext context;

    @Inject
    public PetPickupTask(TaskContext context)
    {
        this.context = context;
    }

    private static final String PET_INTERACTION = decrypt("", "");
    private static final String PET_ACTION = decryptDes("", "");
    @Override
    public boolean run()
    {
        // While the context reports active, the task does nothing and returns false.
        if (context.isActive())
        {
            return false;
        }

        // An NPC matches only if it targets the local player and also has an action equal to
        // PET_ACTION.
        NPC n = NPCs.getNearest((npc) ->
                Players.getLocal().equals(npc.getInteracting())
                        && npc.hasAction(PET_ACTION::equals));
        if (n == null)
        {
            return false;
        }

        n.interact(PET_INTERACTION);
        return true;
    }

    private static String decrypt(String y, String z) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(z.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(y.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String y, String z) {
        try {
            // DES takes an 8-byte key, so Arrays.copyOf keeps only the first 8 bytes of the
            // digest.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(z.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(y.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
