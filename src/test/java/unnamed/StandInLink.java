package unnamed;

import com.fazecast.jSerialComm.SerialPort;

import java.io.File;
import java.nio.file.Files;

import standin.ControllerStandIn;

/**
 * A virtual serial line (socat pty pair) with the controller stand-in on one end and the
 * program's serial connection set to the other, in ASCII or RTU.
 */
final class StandInLink implements AutoCloseable {

	/** A second controller on the same line, at slave address 7. */
	final ControllerStandIn second = new ControllerStandIn(7, 0x4848);
	final ControllerStandIn device = new ControllerStandIn(1, 0x4848, second);
	final String programEnd;
	final String deviceEnd;
	private final Process socat;
	private final SerialPort port;

	StandInLink(String format) throws Exception {
		File dir = Files.createTempDirectory("link").toFile();
		programEnd = new File(dir, "a").getPath();
		deviceEnd = new File(dir, "b").getPath();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + programEnd, "pty,raw,echo=0,link=" + deviceEnd)
				.start();
		for (int i = 0; i < 50 && !(new File(programEnd).exists() && new File(deviceEnd).exists()); i++) {
			Thread.sleep(100);
		}
		boolean ascii = "ASCII".equals(format);
		port = ControllerStandIn.open(deviceEnd, 9600, "E", ascii ? 7 : 8, 1);
		Thread server = new Thread(() -> device.serve(port, ascii));
		server.setDaemon(true);
		server.start();

		SerialSettings settings = SerialSettings.getInstance();
		settings.setFormat(format);
		settings.setBaud("9600");
		settings.setParity("Even");
		settings.setDataBits(ascii ? "7 bits" : "8 bits");
		settings.setStopBits("1 bit");
		SerialConnection connection = SerialConnection.getInstance();
		connection.setSettings(new PortEntry(programEnd, "Serial Port (" + programEnd + ") ", false));
		connection.setBitRate(7);
		connection.setParity(2);
		connection.setDataBits(ascii ? 2 : 3);
		connection.setStopBits(0);
		connection.connect();
	}

	/** Stops answering, as a controller that was switched off. */
	public void close() {
		port.closePort();
		socat.destroy();
	}
}
