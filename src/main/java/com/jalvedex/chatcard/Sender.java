package com.jalvedex.chatcard;

import android.util.SparseArray;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.social.internal.SocialConfigBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat session's connection to the social server (PapayaConfigBase.DEFAULT_HOST, port
 * SocialConfigBase.potpPort). Its thread connects, hands each packet received to the handler
 * registered for the packet's command and connects again after a loss, until close. A packet is
 * a list [command, arguments...] written in StorageUtil's serialization.
 */
public final class Sender implements Runnable {
	/**
	 * The pause between connect attempts after a loss or a failed connect.
	 */
	private static final int RETRY_MS = 3000;
	private final SparseArray<ServerResponseHandler> handlers = new SparseArray<ServerResponseHandler>();
	private final CopyOnWriteArrayList<ConnectionListener> delegates = new CopyOnWriteArrayList<ConnectionListener>();
	private final Thread thread;
	/**
	 * Volatile: close runs on another thread, and the loop must see the change.
	 */
	private volatile boolean running = true;
	/**
	 * Volatile so that closeSocket from another thread closes the current socket. Closing it
	 * unblocks the read in run.
	 */
	private volatile Socket socket;
	/**
	 * Guarded by this. It is null while not connected, and send then drops packets.
	 */
	private DataOutputStream out;

	public Sender() {
		thread = new Thread(this, "potp");
		// A daemon thread, so the connection never keeps the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	public boolean isRunning() {
		return running;
	}

	public void addConnectionDelegate(ConnectionListener listener) {
		// A listener added twice is still called once.
		delegates.addIfAbsent(listener);
	}

	public void removeConnectionDelegate(ConnectionListener listener) {
		delegates.remove(listener);
	}

	public void registerCmds(ServerResponseHandler handler, int... cmds) {
		synchronized (handlers) {
			for (int cmd : cmds) {
				// Registering a command again replaces its earlier handler.
				handlers.put(cmd, handler);
			}
		}
	}

	public void send(int cmd, Object... args) {
		Vector<Object> packet = new Vector<Object>(args.length + 1);
		packet.add(Integer.valueOf(cmd));
		packet.addAll(Arrays.asList(args));
		send(packet);
	}

	/** Writes the packet; without a connection it is dropped. */
	public synchronized void send(List packet) {
		if (out == null) {
			Logger.w("not connected, packet dropped: %s", packet);
			return;
		}
		try {
			StorageUtil.writeValue(out, packet);
			out.flush();
		} catch (IOException e) {
			Logger.w(e, "Failed to send %s", packet);
			// Closing the socket makes the reader's read fail, which runs the loss handling and
			// then reconnects.
			closeSocket();
		}
	}

	public void close() {
		running = false;
		closeSocket();
		// Wakes the retry sleep so the thread ends now rather than after up to RETRY_MS.
		thread.interrupt();
	}

	private void closeSocket() {
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				Logger.w(e, "Failed to close the socket");
			}
		}
	}

	public void run() {
		while (running) {
			try {
				Socket s = new Socket();
				socket = s;
				// Gives up connecting after 10 s, then retries.
				s.connect(new InetSocketAddress(PapayaConfigBase.DEFAULT_HOST, SocialConfigBase.potpPort), 10000);
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				synchronized (this) {
					out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
				}
				ConnectionManager.getInstance().setConnected(true);
				for (ConnectionListener l : delegates) {
					l.onConnectionEstablished();
				}
				try {
					while (running) {
						// Blocks until a packet arrives. A packet that is not a list throws and is
						// handled like a lost connection.
						dispatch((Vector<Object>) StorageUtil.readValue(in));
					}
				} finally {
					synchronized (this) {
						out = null;
					}
					closeSocket();
					// after close, quit's ConnectionManager.clear has reset it; a newer Sender may be connected
					if (running) {
						ConnectionManager.getInstance().setConnected(false);
					}
					for (ConnectionListener l : delegates) {
						l.onConnectionLost();
					}
				}
			} catch (Exception e) {
				// After close, errors from the closed socket are expected and not logged.
				if (running) {
					Logger.w("social server connection: %s", e);
				}
			}
			try {
				if (running) {
					Thread.sleep(RETRY_MS);
				}
			} catch (InterruptedException e) {
				// Only close interrupts the thread, so this ends it.
				return;
			}
		}
	}

	private void dispatch(final Vector<Object> packet) {
		// A packet without an int at 0 uses -1.
		int cmd = LangUtil.sgetInt(packet, 0, -1);
		final ServerResponseHandler handler;
		synchronized (handlers) {
			handler = handlers.get(cmd);
		}
		if (handler == null) {
			Logger.w("no handler for %s", packet);
			return;
		}
		// on the handler thread: the handlers change the lists the chat screens show, and open their dialogs
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				try {
					// Caught so that one bad packet does not break the handler thread's other
					// work.
					handler.handleServerResponse(packet);
				} catch (Exception e) {
					Logger.e(e, "Failed to handle %s", packet);
				}
			}
		});
	}
}
