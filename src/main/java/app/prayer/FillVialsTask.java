package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling Vials", priority = 3, blocking = true)
public class FillVialsTask extends GauntletPrayerTask {
	private final CountdownTimers	timers;
	private static String[]			strings;
	private static int[]			constants;

	static {
		initConstants();
		initStrings();
	}
	
	private static void initConstants() {
		FillVialsTask.constants = new int[4];
		FillVialsTask.constants[0] = 3;
		FillVialsTask.constants[1] = 0;
		FillVialsTask.constants[2] = 1;
		FillVialsTask.constants[3] = 2;
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	private static boolean isNotZero(final int n) {
		return n != 0;
	}
	
	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	@Override
	public boolean performAction() {
		if (isNotZero(this.timers.isActionDelayActive() ? 1 : 0)) {
			return FillVialsTask.constants[1] != 0;
		}
		if (isZero(context.isPrepared() ? 1 : 0)) {
			return FillVialsTask.constants[1] != 0;
		}
		final Item first = Inventory.getFirst(StaffTier.VIAL.getItemIds());
		final TileObject nearest = TileObjects.getNearest(object -> {
			if (isNotZero(NpcIds.waterPumpIds.contains(object.getId()) ? 1 : 0)
					&& isNotZero(object.getName().equals(FillVialsTask.strings[FillVialsTask.constants[1]]) ? 1 : 0)) {
				return FillVialsTask.constants[2] != 0;
			}
			return FillVialsTask.constants[1] != 0;
		});
		if (isNotNull(nearest) && !isNull(first)) {
			first.useOn(nearest);
			this.timers.setActionDelay(FillVialsTask.constants[0]);
			return FillVialsTask.constants[2] != 0;
		}
		return FillVialsTask.constants[1] != 0;
	}
	
	private static void initStrings() {
		FillVialsTask.strings = new String[FillVialsTask.constants[2]];
		FillVialsTask.strings[FillVialsTask.constants[1]] = cipherDecrypt("", "");
	}

	@Inject
	public FillVialsTask(final TaskContext taskContext, final CountdownTimers timers) {
		super(taskContext, ExploreStep.FIRST_ROTATION_CREATE, ExploreStep.PREPARE_BOSS_FIGHT, ExploreStep.CREATING_T3_STAFF);
		this.timers = timers;
	}
	
	private static String cipherDecrypt(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2
					.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher instance = Cipher.getInstance("Blowfish");
			instance.init(FillVialsTask.constants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
