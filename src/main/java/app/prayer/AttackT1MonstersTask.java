package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attack T1 Monsters", priority = 2)
public class AttackT1MonstersTask extends GauntletPrayerTask {

    private final CountdownTimers timers;

    @Inject
    public AttackT1MonstersTask(TaskContext taskContext, CountdownTimers timers) {
        super(taskContext, ExploreStep.FIRST_ROTATION_EXPLORE);
        this.timers = timers;
    }

    @Override
    public boolean performAction() {
        Player player = Players.getLocal();
        if (player == null || player.getInteracting() != null) return false;

        if (!context.canAttack()) return false;

        GauntletState state = context.getState();
        Room targetRoom = state.getTargetRoom().orElse(null);

        int lookupIndex = (targetRoom != null && targetRoom != state.getStartRoom()) ? 0 : 1;

        NPC target = NPCs.getAll(
                NpcIds.npcIdRanges[lookupIndex]
        ).stream()
                .filter(npc -> !npc.isDead())
                .min(Comparator.comparingInt(npc -> npc.distanceTo(player.getWorldLocation())))
                .orElse(null);

        if (target == null) return false;

        if (!timers.isAttackDelayActive() && !player.isMoving()) {
            target.interact(decodedStrings[0]);
            timers.startCountdowns(5);
        }

        return true;
    }



    private static String[] decodedStrings = new String[1];

    static {
        decodedStrings[0] = decryptDes("", "");
    }

    private static String decryptDes(String ciphertext, String secretPassphrase) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] bArr = messageDigest.digest(secretPassphrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(bArr, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] ress = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
            return new String(ress, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
