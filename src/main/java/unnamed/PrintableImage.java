package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An image that can be sent to a printer. The image is not drawn here,
 * it is loaded from an image file.
 */
public final class PrintableImage extends Component implements Printable {

	private File imageFile=null;
	private int scale=0;
	
    /**
     * scale is the width the image is fitted into across the printable page width.
     */
    public PrintableImage(File imageFile, int scale) {
    	this.imageFile=imageFile;
    	this.scale=scale;
	}
    //Print the image.
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        //Get a Graphics2D context
        Graphics2D g2 = (Graphics2D)g;

        //Set the drawing position, 96 units below the top of the imageable area.
        double x = pf.getImageableX();
        double y = pf.getImageableY();
        // Printer units are 1/72 inch, so 96 units move the image 1⅓ inch down.
        y+=96.0;
        g2.translate(x,y);

        MediaTracker tracker = new MediaTracker(this);
        URL url = null;
		try {
			url = new URL(imageFile.toURI().toURL(),"");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Image image=Toolkit.getDefaultToolkit().getImage(url);
        tracker.addImage(image, 0, 1, 2);
        //Calculate the scale.
        double s = pf.getImageableWidth() / scale;
        //Scale the graphics.
        g2.scale(s,s);

		try {
			// Blocks until the image has loaded. If interrupted, drawing goes ahead with whatever
			// has loaded so far.
			tracker.waitForID(0);
		} catch (InterruptedException e) {
		}
        //Draw the image.
        g2.drawImage(image,null,null);

        return Printable.PAGE_EXISTS;
    }
}
