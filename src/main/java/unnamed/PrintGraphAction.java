/*
 * Prints the chart as one page. The chart is saved to a timestamped PNG in the working directory,
 * the user picks a printer, and a one-page Book whose printable reads that PNG back is sent to the
 * job. The file is deleted after a cancelled, failed or finished print, but not when the write
 * fails.
 */
package unnamed;

import com.jidesoft.chart.util.ChartUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.GregorianCalendar;

import javax.print.attribute.HashPrintRequestAttributeSet;

public final class PrintGraphAction extends BaseAction
{
	private ProcessChart chart = null;

	private File imageFile = null;

	private int imageHeight = 300;
	private int imageWidth = 650;

	public PrintGraphAction(ProcessChart c)
	{
		super("Print Graph...");
		chart = c;
		c.getWidth();
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// The millisecond suffix gives each print its own file, for example "chart.png_12345.png".
		imageFile = new File("chart.png" + '_' + GregorianCalendar.getInstance().getTimeInMillis()
				+ ".png");

		final BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
		final Graphics g = image.getGraphics();

		chart.print(g);
		try
		{
			// The page printer reads the image back from this file; a write failure is logged and
			// nothing is printed.
			ChartUtils.writePngToFile(chart, imageFile);
		}
		catch (final FileNotFoundException ex)
		{
			ex.printStackTrace();
			return;
		}

		final PrinterJob job = PrinterJob.getPrinterJob();
		final Book book = new Book();
		final HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();

		// The book has no page until the dialog is confirmed, so a cancelled dialog queues
		// nothing.
		job.setPageable(book);

		if (job.printDialog())
		{
			try
			{
				job.setJobName("Solo Configuration Graph");

				final PageFormat pf = job.getPageFormat(attributes);
				// With one page in the book, the job asks GraphPagePrinter only for page index 0.
				book.append(new GraphPagePrinter(imageFile), pf);

				job.print();
			}
			catch (final Exception error)
			{
				error.printStackTrace();
			}
		}

		// Runs after a cancel or a print error as well, because both paths fall through to here.
		imageFile.delete();
	}

	/**
	 * Extends Component only so it can act as the observer for the MediaTracker.
	 */
	final class GraphPagePrinter extends Component implements Printable
	{
		private File file = null;

		public GraphPagePrinter(final File image)
		{
			file = image;
		}

		@Override
		public final int print(final Graphics g, final PageFormat pf, final int pageIndex)
		{
			final Graphics2D g2 = (Graphics2D) g;

			// Moves the origin to the printable area, then 96 units (1/72 inch each) further down.
			g2.translate(pf.getImageableX(), pf.getImageableY() + 96);
			final MediaTracker mt = new MediaTracker(this);
			URL s = null;
			try
			{
				// If the URL cannot be built, s stays null.
				s = new URL(file.toURI().toURL(), "");
			}
			catch (final MalformedURLException e1)
			{
				e1.printStackTrace();
			}
			final Image img = Toolkit.getDefaultToolkit().getImage(s);
			// Registered under ID 0, so waitForID(0) below blocks until this image has loaded.
			mt.addImage(img, 0, 1, 2);

			// Scale the chart image to the printable page width
			final double scale = pf.getImageableWidth() / chart.getWidth();

			g2.scale(scale, scale);
			try
			{
				// An interrupt is ignored and the image is drawn anyway, possibly only partly
				// loaded.
				mt.waitForID(0);
			}
			catch (final InterruptedException ignore)
			{}

			g2.drawImage(img, null, null);

			// Always reports a page; the one-page book limits how often this is called.
			return Printable.PAGE_EXISTS;
		}
	}
}
