package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The device layer in RTU against the controller stand-in over a virtual serial line; the program
 * tests run in ASCII. Also the device that stops answering.
 */
class DeviceLayerTest {

	@Test
	void connectWritePollAndLoseTheDevice() throws Exception {
		File log = File.createTempFile("trend", ".csv");
		SerialSettings.getInstance().setLogPath(log);
		SerialSettings.getInstance().setSampleRate(1);
		BlockingQueue<String> events = new ArrayBlockingQueue<String>(100);
		DataLogger[] logger = new DataLogger[1];
		DeviceMonitor monitor = DeviceMonitor.getInstance();
		monitor.addListener("prop.value.updated", e -> events.add(e.getNewValue() == logger[0] ? "updated" : "other"));
		monitor.addListener("prop.conn.loss", e -> events.add(e.getNewValue() == logger[0] ? "lost" : "other"));
		try (StandInLink link = new StandInLink("RTU")) {
			link.device.set(0x4700, 253);
			link.device.set(0x4725, 1);
			// a setting changed and changed back closes the port; the next connect opens it again as it was
			SerialConnection.getInstance().setBitRate(8);
			SerialConnection.getInstance().setBitRate(7);
			assertTrue(SerialConnection.getInstance().connect());
			logger[0] = GraphFactory.createGraph(1);
			assertInstanceOf(Logger4848.class, logger[0]);

			assertTrue(logger[0].setValue("sv_value", 455));
			assertEquals(455, link.device.get(0x4701));
			// an alarm type past 12 goes to the device one higher, and the write is confirmed
			assertTrue(logger[0].setValue("p38_value", 13));
			assertEquals(14, link.device.get(0x4720));
			assertEquals(14, logger[0].getDevice().getAlarm1Type());

			logger[0].setEnabled(true);
			monitor.addDevice(logger[0]);
			String event;
			do {
				event = events.poll(10, TimeUnit.SECONDS);
			} while ("other".equals(event));
			assertEquals("updated", event);
			assertEquals(25.3, logger[0].getDevice().getProcessValue().doubleValue(), 1e-9);
			assertEquals(45.5, logger[0].getDevice().getSetValue().doubleValue(), 1e-9);
			String row = Files.readAllLines(log.toPath()).get(1);
			assertTrue(row.contains(",25.3,45.5,"), row);

			link.close();
			for (int i = 0; i < 10 && !"lost".equals(event); i++) {
				event = events.poll(10, TimeUnit.SECONDS);
			}
			assertEquals("lost", event);
			// the lost device is polled no more
			Thread.sleep(3 * DeviceMonitor.TICK);
			assertFalse(events.contains("lost") || events.contains("updated"));
		}
	}

	@Test
	void patternPagesRoundTripAndErrorReplies() throws Exception {
		try (StandInLink link = new StandInLink("RTU")) {
			DeviceController device = GraphFactory.createGraph(1).getDevice();
			PatternData pages = device.loadPages();
			HashMap<Integer, Value> page = pages.getPage(2);
			page.get(0).setDouble(75.0);
			page.get(1).setValue(90);
			assertTrue(device.writePages());
			assertEquals(750, link.device.get(0x4780 + 16 * 2));
			assertEquals(90, link.device.get(0x4780 + 16 * 2 + 1));
			assertEquals(750, device.loadPages().getPage(2).get(0).getValue());

			ResponseMessage reply = device.writeRegister(1, 0x0100, 5).getReceiver();
			assertTrue(reply.isException());
			assertEquals("Illegal function address.", reply.getErrorMessage());

			// a page read that the device leaves unanswered does not stop the polls
			link.close();
			assertThrows(NullPointerException.class, device::loadPages);
			assertFalse(device.readMonitors());
		}
	}
}
