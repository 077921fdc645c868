package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Polls the connected devices, each on its own thread once a second (the tick that the sample
 * rate is counted in), logs their samples and tells listeners: "prop.value.updated" after each
 * poll, "prop.conn.loss" (new value: the DataLogger) when a device stops answering, and
 * "prop.device.added"/"prop.device.removed". A removed device's poller ends after its current
 * poll; it is not interrupted in the middle of a serial exchange. A lost device is removed, as a
 * disconnected one is; a new Connect adds a new logger.
 */
public final class DeviceMonitor extends ObservableModel {

	/** Poll period in milliseconds. */
	static final int TICK = 1000;

	private static DeviceMonitor instance;

	private final Map<DataLogger, Thread> pollers = new HashMap<DataLogger, Thread>();

	public static synchronized DeviceMonitor getInstance() {
		if (instance == null) {
			instance = new DeviceMonitor();
		}
		return instance;
	}

	private DeviceMonitor() {
		super();
	}

	public synchronized void addDevice(final DataLogger device) {
		if (device == null || pollers.containsKey(device)) {
			return;
		}
		Thread poller = new Thread(new Runnable() {
			public void run() {
				poll(device);
			}
		}, "DeviceMonitor-" + device.getLabel());
		poller.setDaemon(true);
		pollers.put(device, poller);
		poller.start();
		fire("prop.device.added", device);
	}

	public synchronized void removeDevice(DataLogger device) {
		Thread poller = pollers.remove(device);
		if (poller != null) {
			fire("prop.device.removed", device);
		}
	}

	/** Stops polling every device. */
	public synchronized void stop() {
		pollers.clear();
	}

	private synchronized boolean isPolled(DataLogger device) {
		return pollers.containsKey(device);
	}

	private void poll(DataLogger device) {
		long next = System.currentTimeMillis();
		while (isPolled(device)) {
			boolean answered = device.logSample();
			if (!isPolled(device)) {
				return;
			}
			fire(answered ? "prop.value.updated" : "prop.conn.loss", device);
			if (!answered) {
				removeDevice(device);
				return;
			}
			// A fixed rate: the time a poll takes is not added to the tick.
			long now = System.currentTimeMillis();
			next = Math.max(next + TICK, now);
			try {
				Thread.sleep(next - now);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void fire(final String property, final DataLogger device) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireValueChange(property, null, device);
			}
		});
	}
}
