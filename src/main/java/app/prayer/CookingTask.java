package app.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@Singleton
@TaskDesc(name = "Cooking food", priority = 4, blocking = true)
public class CookingTask extends GauntletPrayerTask {
	private int			lastFishCount	= CookingTask.constants[2];
	private static int	constants[];
	private static String[]	strings;

	static {
		initConstants();
		initStrings();
	}
	
	private static void initConstants() {
		constants = new int[6];
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = Integer.MAX_VALUE;
		constants[3] = 20;
		constants[4] = 2;
		constants[5] = 3;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}
	
	private static boolean isNotZero(final int n) {
		return n != 0;
	}

	@Override
	public boolean performAction() {
		final ChargedRoom startRoom = context.getState().getStartRoom();
		final List<TileItem> items = TileItems.getAll(item -> {
			if (isNotZero(startRoom.isBaseAt(item.getWorldLocation()) ? 1 : 0)
					&& isNotZero(Ingredient.FISH.getItemIds().contains(item.getId()) ? 1 : 0)) {
				return constants[0] != 0;
			}
			return constants[1] != 0;
		});
		if (isPositive(items.size()) && isPositive(Inventory.getFreeSlots())) {
			items.get(constants[1]).interact(strings[constants[1]]);
			startRoom.setCharges(TileItems.getAll(item -> {
				if (isNotZero(startRoom.isBaseAt(item.getWorldLocation()) ? 1 : 0)
						&& isNotZero(Ingredient.FISH.getItemIds().contains(item.getId()) ? 1 : 0)) {
					return constants[0] != 0;
				}
				return constants[1] != 0;
			}).size());
			return constants[0] != 0;
		}
		startRoom.setCharges(items.size());
		final int fish = Ingredient.FISH.getCount();
		if (isZero(fish)) {
			this.lastFishCount = constants[2];
			return constants[1] != 0;
		}
		if (isLess(fish, this.lastFishCount)) {
			this.lastFishCount = fish;
			Time.sleepTick();
			return constants[0] != 0;
		}
		final TileObject nearest = TileObjects.getNearest(object -> NpcIds.cookingRangeIds.contains(object.getId()));
		if (isNull(nearest)) {
			return constants[1] != 0;
		}
		if (isNull(Players.getLocal())) {
			return constants[1] != 0;
		}
		if (isLess(Skills.getBoostedLevel(Skill.HITPOINTS), Skills.getLevel(Skill.HITPOINTS) - constants[3])) {
			final Item first = Inventory.getFirst(item -> NpcIds.cookedFishIds.contains(item.getId()));
			if (isNotNull(first)) {
				first.interact(CookingTask.strings[CookingTask.constants[0]]);
			}
		}
		nearest.interact(CookingTask.strings[CookingTask.constants[4]]);
		return constants[0] != 0;
	}

	@Inject
	public CookingTask(final TaskContext taskContext) {
		super(taskContext, ExploreStep.PREPARE_BOSS_FIGHT);
	}
	
	private static void initStrings() {
		strings = new String[constants[5]];
		strings[constants[1]] = xorDecrypt("", "");
		strings[constants[0]] = cipherDecrypt("", "");
		strings[constants[4]] = xorDecrypt("", "");
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	private static boolean isPositive(final int n) {
		return n > 0;
	}
	
	private static String xorDecrypt(final String s, final String s2) {
		String encryptedText = s;
		final String decryptionKey = s2;
		encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder output = new StringBuilder();
		final char[] decryptionKeys = decryptionKey.toCharArray();
		int decryptionKeysIndex = constants[1];
		final char[] chars = encryptedText.toCharArray();
		for (int length = chars.length, i = constants[1]; isLess(i, length); ++i) {
			final char c = chars[i];
			output.append((char) (c ^ decryptionKeys[decryptionKeysIndex % decryptionKeys.length]));
			++decryptionKeysIndex;
		}
		return String.valueOf(output);
	}
	
	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}
	
	private static String cipherDecrypt(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2
					.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(constants[4], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
}
