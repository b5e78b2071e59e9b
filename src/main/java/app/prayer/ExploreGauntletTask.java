package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Exploring the gauntlet", priority = 1)
public class ExploreGauntletTask extends GauntletPrayerTask {

    @Inject
    public ExploreGauntletTask(TaskContext taskContext) {
        super(taskContext, ExploreStep.FIRST_ROTATION_EXPLORE);
    }

    @Override
    public boolean performAction() {
        Player player = Players.getLocal();
        GauntletState gauntletState = context.getState();
        if (player == null || gauntletState == null || player.isMoving() || player.getInteracting() != null) {
            return false;
        }

        Optional<Room> targetRoom = gauntletState.getTargetRoom();
        if (targetRoom.isEmpty()) {
            Log.info(decodedStrings[0]);
            return false;
        }

        Room currentRoom = gauntletState.getCurrentRoom();
        if (currentRoom == null) {
            return false;
        }

        List<Room> undiscoveredEdgeRooms = gauntletState.getNeighbours(currentRoom).stream()
                .filter(it -> !it.isDiscovered() && it.isEdgeAligned())
                .toList();

        Optional<Room> edgeRoom = undiscoveredEdgeRooms.stream().findFirst();

        Boss demiBoss = context.getDemiBoss();

        // until a discovered room holds the demiboss, prefer an undiscovered edge neighbour
        Room nextRoom;
        List<Room> demiBossRooms = gauntletState.getRooms(it -> it.isDiscovered() && it.getDemiBoss() == demiBoss);
        if (demiBossRooms.isEmpty() && edgeRoom.isPresent()) {
            nextRoom = edgeRoom.get();
        } else {
            nextRoom = targetRoom.get();
        }

        WorldArea nextRoomArea = nextRoom.getWorldArea();

        Comparator<TileObject> compareTileDistanceToPlayer =
                Comparator.comparingInt(tileObject -> (int) tileObject.getWorldLocation().distanceToHypotenuse(player.getWorldLocation()));

        Comparator<TileObject> compareDistanceToNextRoom =
                Comparator.comparingInt(tileObject -> (int) nextRoomArea.getCenter().distanceToHypotenuse(tileObject.getWorldLocation()));

        TileObjects.getAll(NpcIds.nodeIds).stream()
                .filter(it -> currentRoom.isBaseAt(it.getWorldLocation()))
                .min(compareDistanceToNextRoom.thenComparing(compareTileDistanceToPlayer))
                .ifPresent(it -> {
                    it.interact(decodedStrings[1]);
                });

        return true;
    }



    private static String[] decodedStrings = new String[2];

    static {
        decodedStrings[0] = decodeXor("", "");
        decodedStrings[1] = decryptCipher("", "");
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
    private static String decryptCipher(String ciphertext, String secretPassphrase) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] bArr = messageDigest.digest(secretPassphrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] ress = cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)));
            return new String(ress, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
