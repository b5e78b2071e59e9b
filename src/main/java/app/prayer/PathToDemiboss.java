package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Pathing to Demiboss", priority = 1)
public class PathToDemiboss extends GauntletPrayerTask {

	private static String[] STRINGS;

	static {
		STRINGS = new String[4];
		STRINGS[0] = decryptDes("", "");
		STRINGS[1] = decryptXor("", "");
		STRINGS[2] = decryptWithDigestKey("", "");
		STRINGS[3] = decryptDes("", "");
	}

	@Inject
	public PathToDemiboss(TaskContext context) {
		super(context, new ExploreStep[]{ExploreStep.DEMI_BOSS_EXPLORE});
	}

	@Override
	public boolean performAction()
	{
		Player me = Players.getLocal();

		if (me != null && me.getInteracting() == null)
		{
			if (!Movement.shouldWalk()) return false;

			Boss expectedBoss = context.getDemiBoss();
			if (expectedBoss == null) return false;

			// Nothing to do once the boss's reward is already carried
			if (Inventory.getCount(true, expectedBoss.getDrop().getItemIds()) > 0) return false;

			GauntletState state = context.getState();
			if (state == null)
			{
				Log.info(STRINGS[0]);
				return false;
			}

			List<Room> rooms = state.getRooms(r -> r.getDemiBoss() == expectedBoss);
			if (!rooms.isEmpty()) {
				Room room = rooms.get(0);
				if (!room.isBaseAt(me.getWorldLocation()))
				{
					double distanceFromDemi = room.getCentre().distanceTo(me);
					double distanceFromBase = room.getCentre().distanceTo(state.getStartRoom().getCentre());
					// Far away: teleport back (or walk to the start room) instead of walking directly
					if (distanceFromDemi > 1.5 * distanceFromBase)
					{
						Item teleport = Inventory.getFirst(i -> NpcIds.homeTeleportIds.contains(i.getId()));
						if (teleport != null)
						{
							teleport.interact(STRINGS[1]);
						} else {
							context.walkToRoom(state.getStartRoom(), me.getWorldLocation());
						}
					} else {
						context.walkToRoom(room, me.getWorldLocation());
					}
					return true;
				}
				return false;
			}

			List<Room> validDormantDemiRooms = state.getRooms(r -> !r.isDiscovered() && r.isEdgeAligned());
			if (validDormantDemiRooms.isEmpty()) {
				Log.info(STRINGS[2]);
				return false;
			}
			validDormantDemiRooms.sort(Comparator.comparingInt(r -> r.getBase().distanceTo(me.getWorldLocation())));
			Room room = validDormantDemiRooms.get(0);

			Log.info(STRINGS[3]);
			return context.walkToRoom(room, me.getWorldLocation());
		}
		return false;
	}

	private static String decryptDes(String data, String key)
	{
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char ch : data.toCharArray()) {
			out.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(out);
	}

	private static String decryptWithDigestKey(String data, String key)
	{
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
