package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Traversing home", priority = 5)
public class TraverseHome extends GauntletPrayerTask {

	private static String[] STRINGS;

	static {
		STRINGS = new String[2];
		STRINGS[0] = decryptWithDigestKey("", "");
		STRINGS[1] = decryptXor("", "");
	}

	@Inject
	public TraverseHome(TaskContext context) {
		super(context, new ExploreStep[]{ExploreStep.DEMI_BOSS_EXPLORE, ExploreStep.EXTRA_FOOD_EXPLORE});
	}

	@Override
	public boolean performAction()
	{
		Player local = Players.getLocal();
		if (local == null) return false;

		if (context.getDemiBoss() != null && Ingredient.CRYSTAL_ORB.getCount() == 0) return false;

		boolean readyToGoHome = context.isPrepared()
				|| (context.hasStaffTier(StaffTier.TIER_3_STAFF) && hasTier3Gear());

		Item teleport = Inventory.getFirst(i -> NpcIds.homeTeleportIds.contains(i.getId()));

		if (!readyToGoHome && Ingredient.CRYSTAL_SHARD.getCount() >= 30
				&& !Inventory.isFull())
		{
			return false;
		}

		if (teleport == null)
		{
			Log.info(STRINGS[0]);

			return context.walkToRoom(context.getState().getStartRoom(), local.getWorldLocation());
		}
		teleport.interact(STRINGS[1]);
		return true;
	}

	private boolean hasTier3Gear()
	{
		return context.getConfig().makeT3Offhand() && context.getConfig().goHomeT3();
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
