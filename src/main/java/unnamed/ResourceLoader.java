package unnamed;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.media.jai.PlanarImage;
import javax.swing.JButton;

/**
 * This is a class to provide resource locations.
 */
public class ResourceLoader 
{
	/** Cache of images (not used). */
	private static HashMap imageCache=new HashMap();
	/** Cache of property file bundles. */
	private static HashMap bundleCache=new HashMap();
	
	
	
	
	/**
	 * Decodes an image from a path into a logical image.  Supports tiff, BMP, jpg, png 
	 * formats.
	 * @param inRes image path (as resource)
	 * @return Java Image for use in menu
	 */
	public static Image decodeImage(String inRes) {
		Image img = null;
        try {
        	// A missing resource gives a null stream; the read then throws, which is logged, and
        	// null is returned.
        	InputStream tiff = ResourceLoader.class.getClassLoader().getResourceAsStream(inRes);
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	int currByte;
        	// The whole stream is buffered in memory because the decoder needs a seekable source.
        	while ((currByte=tiff.read()) != -1) {
        	    baos.write(currByte);
        	}
        	byte[] bytes = baos.toByteArray();
        	ByteArraySeekableStream s = new ByteArraySeekableStream(bytes);
        	// JAI picks decoders from the content; the first match is used, and an empty result
        	// throws, is logged, and leaves img null.
        	String[] names = ImageCodec.getDecoderNames(s);
        	ImageDecoder dec = ImageCodec.createImageDecoder(names[0], s, null);
       	    RenderedImage im = dec.decodeAsRenderedImage();
       	    img = PlanarImage.wrapRenderedImage(im).getAsBufferedImage();
       	    img.getScaledInstance(500, -1, Image.SCALE_SMOOTH);
       	 tiff.close();
		} catch (Exception xcp) {
			AppLogger.logError(xcp);
		}
        return img;
	}

	
	
	
	
	/**
	 * <p>Loads image for use in GUI.  (from resource JAR file)
	 * @param res image resource path
	 * @return Java image for use as icon image or background image
	 */
	public static Image loadImage(String res)
	{
		Image img;
		img=loadToolkitImage(res);
		return img;
	}

	
	
	
	
	/**
	 * Opens a resource.
	 * @param inRes resource URL
	 * @return opened stream
	 */
	public static InputStream openResource(String inRes) {
		InputStream is = null;
		is = ResourceLoader.class.getClassLoader().getResourceAsStream(inRes);
		return is;
	}
	
	/**
	 * Gets a UI text from a resource bundle, formatted with the arguments if any are given.
	 * @param inBundle resource bundle path
	 * @param key text key
	 * @param args format arguments
	 * @return the text, or "UI Text Not Found"
	 */
	public static String getText(String inBundle, String key, Object... args) {
		// Callers compare against this exact text to detect a missing key or bundle.
		String bundle="UI Text Not Found";
		try {
			PropertyResourceBundle pb;
			// Only bundles that loaded are cached, so a failed bundle is retried on every call.
			if (bundleCache.containsKey(inBundle)){
				pb=(PropertyResourceBundle)bundleCache.get(inBundle);
			}
			else{
				pb=loadBundle(inBundle);
			}

			if (pb != null) {
				bundle=pb.getString(key);
			}
		}
		catch (Exception xcp) {
			// keep the not-found text
		}
		// With arguments, the pattern is fetched again without them and passed to MessageFormat:
		// "Port {0}" with "COM3" gives "Port COM3". A missing key returns the not-found text.
		// Single quotes in a pattern act as escapes.
		if(args.length > 0) {
			String pattern = getText(inBundle, key);
			if (pattern != null  &&  pattern.length() != 0) {
				return MessageFormat.format(pattern, args);
			}
			return pattern;
		}
		return bundle;
	}
	
	
	
	
	
	/**
	 * <p>Loads image for use in GUI.  (from resource JAR file)
	 * @param res image resource path
	 * @return Java image for use as icon image or background image
	 */
	private static Image loadToolkitImage(String res)
	{
		URL imageUrl=ResourceLoader.class.getClassLoader().getResource(res);

		Image img=null;
		if(imageUrl!=null){
			img=Toolkit.getDefaultToolkit().getImage(imageUrl);
			// make sure the image has loaded before proceeding
			MediaTracker mt = new MediaTracker(new JButton());
			mt.addImage(img, 0);
			try{
				mt.waitForAll();
			}
			catch (Exception xcp) {
			}
		}	
		return img;
	}
	
	
	
	
	/**
	 * Loads a PropertyResourceBundle into a static cache.
	 * @param bundle resource bundle path
	 * @return the loaded bundle, or null if it cannot be loaded
	 */
	private static PropertyResourceBundle loadBundle(String bundle) {
		PropertyResourceBundle pb = null;
		try {
			Locale currentLocale = Locale.getDefault();
			// The default locale at first load is cached for that path, so later locale changes do
			// not affect it.
			pb = (PropertyResourceBundle) ResourceBundle.getBundle(bundle, currentLocale);
			bundleCache.put(bundle,pb);
		}
		catch (Exception xcp) {
		}
		// Null on any failure, and nothing is cached.
		return pb;
	}
}
