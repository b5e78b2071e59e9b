package app.prayer;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class CountdownTimers {
	 private static int[] constants;
	
	private final EventBus eventBus;
	// Remaining ticks per tracked NPC
	private Map<NPC, Integer> npcTimers = new HashMap<>();
	private int actionDelay;
	private int foodDelay;
	private int countdownR;
	private int potionDelay;
	private int attackDelay;
	private int tickCount;
	
	
	
	@Inject
	public CountdownTimers(EventBus eventBus) {
		super();
		
		this.eventBus = eventBus;
	}
	
	public int getNpcTimer(NPC npc) {
		return npcTimers.getOrDefault(npc, constants[1]);
	}
	
	private static boolean isPositive(int value) {
		return value > 0;
	}
	
	public boolean isActionDelayActive() {
		int n;
		if (isPositive(this.actionDelay)) {
			n = constants[0];
			"".length();
			if (-" ".length() >= 0) {
				return ((0xF8 ^ 0x8A ^ (0x50 ^ 0x6A)) & (0xCA ^ 0x81 ^ (0x17 ^ 0x78) ^ -" ".length()) & 1) != 0;
			}
		}else {
			n = constants[1];
		}
		return (n & 1) != 0;
	}
	
	private static boolean isZero(int value) {
		return value == 0;
	}
	
	public boolean isFoodDelayActive() {
		int n;
		if (isPositive(this.foodDelay)) {
			n = constants[0];
			"".length();
			if (-" ".length() >= ((0x57 ^ 0x20) & ~(0x9C ^ 0x8B))) {
				return ((0x14 ^ 0x39) & ~(0x40 ^ 0x15) & 1) != 0;
			}
		}else {
			n = constants[1];
		}
		return (n & 1) != 0;
	}
	
	public boolean isCountdownRActive() {
		int n;
		if (isPositive(this.countdownR)) {
			n = constants[0];
			"".length();
			if (-" ".length() > ((0xAC ^ 0xBF) & ~(0xB9 ^ 0x96))) {
				return ((0x48 ^ 0x47) & ~(0xD7 ^ 0x90) & 1) != 0;
			}
		}else {
			n = constants[1];
		}
		return (n & 1) != 0;
	}
	
	public boolean isPotionDelayActive() {
		int n;
		if (isPositive(this.potionDelay)) {
			n = constants[0];
			"".length();
			if (null != null) {
				return ((0x9F ^ 0xB1 ^ (0x49 ^ 0x37)) & (0xF ^ 0x64 ^ (0x9E ^ 0xF9) ^ -" ".length()) & 1) != 0;
			}
		}else {
			n = constants[1];
		}
		return (n & 1) != 0;
	}
	
	public boolean isAttackDelayActive() {
		int n;
		if (isPositive(this.attackDelay)) {
			n = constants[0];
			"".length();
			if (" ".length() <= -" ".length()) {
				return ((0xD2 ^ 0xCE ^ (0x6D ^ 0x12)) & (0xCB ^ 0xA0 ^ (0x5D ^ 0x3B) ^ -" ".length()) & 1) != 0;
			}
		}else {
			n = constants[1];
		}
		return (n & 1) != 0;
	}
	
	public void register() {
		this.eventBus.register(this);
		this.setTickCount(constants[1]);
	}
	
	public void resetAllTimers() {
		this.resetFoodAndPotionDelays();
		this.countdownR = constants[4];
	}
	
	public void resetFoodAndPotionDelays() {
		this.foodDelay = constants[4];
		this.potionDelay = constants[4];
	}
	
	public void resetAttackAndFoodDelays() {
		this.attackDelay = constants[3];
		this.foodDelay = constants[4];
	}
	
	private static boolean isNonZero(int value) {
		return value != 0;
	}
	
	public void setActionDelay(int actionDelay) {
		this.actionDelay = actionDelay;
	}
	
	public void setTickCount(int tickCount) {
		this.tickCount = tickCount;
	}
	
	public void startCountdowns(int attackDelay) {
		this.attackDelay = attackDelay;
		this.foodDelay = constants[2];
		this.countdownR = constants[2];
		this.potionDelay = constants[2];
	}
	
	public void trackNpc(NPC npc) {
		this.npcTimers.put(npc, constants[5]);
		"".length();
	}
	
	private static void initConstants() {
		constants = new int[6];
		constants[0] = " ".length();
		constants[1] = "".length();
		constants[2] = "  ".length();
		constants[3] = 4;
		constants[4] = "   ".length();
		constants[5] = 21;
	}
	
	static {
		initConstants();
	}
	
	@Subscribe
	public void onGameTick(GameTick event) {
		this.tickCount += constants[0];
		Iterator<NPC> iterator = npcTimers.keySet().iterator();
		while (isNonZero(iterator.hasNext() ? 1 : 0)) {
			NPC npc = iterator.next();
			int remainingTicks = npcTimers.get(npc) - constants[0];
			if (isZero(remainingTicks)) {
				iterator.remove();
				"".length();
				"".length();
				if (" ".length() <= 0) {
					return;
				}
			}else {
				npcTimers.put(npc, remainingTicks);
				"".length();
			}
			"".length();
			if (96 + 78 - 57 + 19 <= ((0xC8 ^ 0xA3) & ~(0xB3 ^ 0x82))) {
				return;
			}
		}
		if (isNonZero(this.isActionDelayActive() ? 1 : 0)) {
			this.actionDelay -= constants[0];
		}
		if (isNonZero(this.isFoodDelayActive() ? 1 : 0)) {
			this.foodDelay -= constants[0];
		}
		if (isNonZero(this.isAttackDelayActive() ? 1 : 0)) {
			this.attackDelay -= constants[0];
		}
		if (isNonZero(this.isCountdownRActive() ? 1 : 0)) {
			this.countdownR -= constants[0];
		}
		if (isNonZero(this.isPotionDelayActive() ? 1 : 0)) {
			this.potionDelay -= constants[0];
		}
	}
	
	public int getTickCount() {
		return this.tickCount;
	}
	
	public void unregister() {
		this.eventBus.unregister(this);
		this.setTickCount(constants[1]);
	}
	
}
