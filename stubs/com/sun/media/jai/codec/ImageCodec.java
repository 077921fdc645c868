/*
 * Stand-in for the JAI codec's ImageCodec (not served by any registry), handing the work on to
 * javax.imageio, which reads TIFF, PNG, BMP, GIF and JPEG.
 */
package com.sun.media.jai.codec;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImageCodec {

    private ImageCodec() {
    }

    /** The format names of the readers that accept the stream's content. */
    public static String[] getDecoderNames(ByteArraySeekableStream src) throws IOException {
        List<String> names = new ArrayList<>();
        src.reset();
        try (ImageInputStream in = ImageIO.createImageInputStream(src)) {
            Iterator<ImageReader> it = ImageIO.getImageReaders(in);
            while (it.hasNext()) {
                names.add(it.next().getFormatName());
            }
        }
        src.reset();
        return names.toArray(new String[0]);
    }

    public static ImageDecoder createImageDecoder(String name, ByteArraySeekableStream src, Object param) {
        return new ImageDecoder(name, src);
    }
}
