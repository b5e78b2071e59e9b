package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Giving up", priority = 100, blocking = true)
public class GiveUpTask extends GauntletPrayerTask {
    private final SquireGauntlet plugin;
    @Inject
    public GiveUpTask(SquireGauntlet plugin, TaskContext taskContext) {
        super(taskContext, ExploreStep.GIVE_UP);
        this.plugin = plugin;
    }

    @Override
    public boolean performAction() {
        GauntletState gauntletState = context.getState();
        Player player = Players.getLocal();

        if (gauntletState == null || player == null) {
            return false;
        }
        if (player.isMoving()) {
            return false;
        }
        if (gauntletState.getStartRoom().isBaseAt(player.getWorldLocation())) {
            TileObject tileObject = TileObjects.getNearest(it -> NpcIds.exitIds.contains(it.getId()));
            if (tileObject == null) {
                return false;
            }
            if (Players.getLocal().isMoving()) {
                return true;
            }
            tileObject.interact(decodedStrings[0]);
            plugin.setAttempts(plugin.getAttempts() + 1);
            Log.info("Unlucky spawns or no T3 Magic weapon. Giving up, count: " + plugin.getAttempts());
            return true;
        }
        Item item = Inventory.getFirst(it -> NpcIds.homeTeleportIds.contains(it.getId()));
        if (item != null) {
            item.interact(decodedStrings[1]);
        } else {
            ScenePoint gauntletScenePoint = ScenePoint.fromWorld(gauntletState.getStartRoom().getBase().dx(6).dy(6));
            Movement.setDestination(gauntletScenePoint.getX(), gauntletScenePoint.getY());
        }
        return true;
    }



    private static String[] decodedStrings = new String[2];

    static {
        decodedStrings[0] = decryptBlowfish("", "");
        decodedStrings[1] = decodeXor("", "");
    }

    private static String decryptBlowfish(String ciphertext, String secretPassphrase) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] bArr = messageDigest.digest(secretPassphrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] ress = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
            return new String(ress, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    private static String decodeXor(String ciphertext, String secretPassphrase) {
        String contentBase64 = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = secretPassphrase.toCharArray();
        int j = 0;
        for (char ch : contentBase64.toCharArray()) {
            stringBuilder.append((char) (ch ^ charArray[j % charArray.length]));
            j++;
        }
        return String.valueOf(stringBuilder);
    }
}
