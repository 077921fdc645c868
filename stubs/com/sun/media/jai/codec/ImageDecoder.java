/*
 * Stand-in for the JAI codec's ImageDecoder (not served by any registry): decodes the stream with
 * the javax.imageio reader of the format it was created for.
 */
package com.sun.media.jai.codec;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.awt.image.RenderedImage;
import java.io.IOException;

public class ImageDecoder {

    private final String format;
    private final ByteArraySeekableStream src;

    ImageDecoder(String format, ByteArraySeekableStream src) {
        this.format = format;
        this.src = src;
    }

    public RenderedImage decodeAsRenderedImage() throws IOException {
        src.reset();
        ImageReader reader = ImageIO.getImageReadersByFormatName(format).next();
        try (ImageInputStream in = ImageIO.createImageInputStream(src)) {
            reader.setInput(in);
            return reader.read(0);
        } finally {
            reader.dispose();
        }
    }
}
