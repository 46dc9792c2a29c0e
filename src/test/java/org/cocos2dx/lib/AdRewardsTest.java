package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.calranor.freemium.POPClassic.POPClassic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class AdRewardsTest {
	private FileServer server;
	private SharedPreferences rewards;

	@Before
	public void setUp() throws Exception {
		File served = Files.createTempDirectory("rewards").toFile();
		Files.write(new File(served, "paid.json").toPath(),
				"{\"message\":\"ok\",\"totalPrice\":\"5\",\"totalCoins\":\"100\"}".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(served, "nomessage.json").toPath(),
				"{\"totalPrice\":\"5\",\"totalCoins\":\"100\"}".getBytes(StandardCharsets.UTF_8));
		server = new FileServer(served, 0);
		POPClassic game = Robolectric.buildActivity(POPClassic.class).setup().get();
		rewards = game.getSharedPreferences("ADREWARDS", 0);
		// Starting at 1 and 10 lets the tests tell adding (1+5=6, 10+100=110) from overwriting (5,
		// 100).
		rewards.edit().putInt("totalPrice", 1).putInt("totalCoins", 10).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * AdRewards is a thread; join waits for it, so the preferences are written before the asserts.
	 */
	private void fetch(String name) throws InterruptedException {
		AdRewards task = new AdRewards(server.url() + "/" + name);
		task.start();
		task.join();
	}

	@Test
	public void addsTheServerTotalsToTheRewards() throws Exception {
		fetch("paid.json");
		assertEquals(6, rewards.getInt("totalPrice", 0));
		assertEquals(110, rewards.getInt("totalCoins", 0));
	}

	@Test
	public void addsTheTotalsOfAReplyWithoutLength() throws Exception {
		// The same sums are expected when the reply comes without a length.
		server.chunked = true;
		fetch("paid.json");
		assertEquals(6, rewards.getInt("totalPrice", 0));
		assertEquals(110, rewards.getInt("totalCoins", 0));
	}

	@Test
	public void aReplyWithoutMessageChangesNothing() throws Exception {
		// With no message the stored totals must stay at 1 and 10.
		fetch("nomessage.json");
		assertEquals(1, rewards.getInt("totalPrice", 0));
		assertEquals(10, rewards.getInt("totalCoins", 0));
	}
}
