/*
 * Prints a snapshot of the main frame. Each firing starts a background thread that paints the
 * frame into an off-screen image of the frame's size and writes it to a temporary PNG. It then
 * shows the print dialog and, if the user accepts, prints a Book with one PrintableImage page
 * before deleting the file. Instances come from create, and each is enabled only if a device was
 * connected when it was made.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public final class PrintAction extends BaseAction {
	private File printFile;

	public static final PrintAction create() {
		return new PrintAction();
	}

	private PrintAction() {
		super("Print...",
				new ImageIcon(ResourceLoader.loadImage("apps/images/common/printer.png")));
		this.printFile = null;
		// Ctrl+P triggers the print.
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
		DevicesPanel devsPnl;
		devsPnl = (DevicesPanel)DevicesPanel.getInstance();
		// The enabled state is fixed at creation from isAnyConnected; nothing here updates it
		// later.
		this.setEnabled(DeviceTabPane.isAnyConnected());
	}

	public final void actionPerformed(ActionEvent e) {
		new Thread(new Runnable() {
			public final void run() {
				Component target = FrameUtils.getMainFrame();
				// The image matches the frame's current width and height, in a format compatible
				// with the default screen.
				BufferedImage screenImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(target.getWidth(), target.getHeight());
				Graphics g = screenImage.createGraphics();

				target.paint(g);
				g.dispose();

				// A file of this print's own, so prints started together do not share one.
				File printFile;
				try {
					String tempDir = System.getProperty("java.io.tmpdir");
					printFile = File.createTempFile("SoloPrint", ".png", new File(tempDir)); // deleted after use
					ImageIO.write(screenImage, "png", printFile);
				} catch (IOException err) {
					// Nothing is printed without the image.
					err.printStackTrace();
					return;
				}

				PrinterJob job = PrinterJob.getPrinterJob();
				Book book = new Book();
				HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();

				// The book is attached before the dialog, but it gets its page only after the
				// dialog is accepted and the page format is known.
				job.setPageable(book);
				if (job.printDialog()) {
					try {
						job.setJobName("Solo Configuration Graph");
						PageFormat format = job.getPageFormat(attributes);

						book.append(new PrintableImage(printFile, target.getWidth()), format);

						job.print();
					} catch (Exception err) {
						err.printStackTrace();
					}
				}

				// Runs both after a cancelled dialog and after a failed print; when the image
				// write fails, the earlier return skips it.
				printFile.delete();
			}
		}).start();
	}

}
