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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
		rewards.edit().putInt("totalPrice", 1).putInt("totalCoins", 10).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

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
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("{\"message\":\"ok\",".getBytes(StandardCharsets.UTF_8));
				out.flush();
				out.write("\"totalPrice\":\"5\",\"totalCoins\":\"100\"}".getBytes(StandardCharsets.UTF_8));
			}
		});
		chunked.start();
		AdRewards task = new AdRewards("http://127.0.0.1:" + chunked.getAddress().getPort() + "/paid");
		task.start();
		task.join();
		chunked.stop(0);
		assertEquals(6, rewards.getInt("totalPrice", 0));
		assertEquals(110, rewards.getInt("totalCoins", 0));
	}

	@Test
	public void aReplyWithoutMessageChangesNothing() throws Exception {
		fetch("nomessage.json");
		assertEquals(1, rewards.getInt("totalPrice", 0));
		assertEquals(10, rewards.getInt("totalCoins", 0));
	}
}
