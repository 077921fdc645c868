/*
 * Stand-in for the JAI codec's ByteArraySeekableStream (not served by any registry): an image held
 * in memory for the decoder.
 */
package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;

public class ByteArraySeekableStream extends ByteArrayInputStream {

    public ByteArraySeekableStream(byte[] bytes) {
        super(bytes);
    }
}
