// Stand-in for the printer SDK's image factory, named ZebraImageFactory here (not the maker's code).
package com.zebra.sdk.graphics;

import com.zebra.sdk.graphics.internal.ZebraImageInternal;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Makes printable images from image files (PNG, JPEG, BMP, GIF: what javax.imageio reads). Dithering
 * is a plain threshold to one bit a pixel.
 */
public class ZebraImageFactory {

  private ZebraImageFactory() {
  }

  public static ZebraImageI getImage(String imagePath) throws IOException {
    return image(ImageIO.read(new File(imagePath)), imagePath);
  }

  public static ZebraImageI getImage(InputStream imageData) throws IOException {
    return image(ImageIO.read(imageData), "the stream");
  }

  private static ZebraImageI image(BufferedImage image, String source) throws IOException {
    if (image == null) {
      throw new IOException("No readable image in " + source);
    }
    return new Image(image);
  }

  private static final class Image implements ZebraImageInternal {

    private BufferedImage image;

    Image(BufferedImage image) {
      this.image = image;
    }

    @Override
    public void scaleImage(int width, int height) {
      if (width <= 0 && height <= 0) {
        return;
      }
      int w = width > 0 ? width : Math.max(1, image.getWidth() * height / image.getHeight());
      int h = height > 0 ? height : Math.max(1, image.getHeight() * width / image.getWidth());
      BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = scaled.createGraphics();
      g.drawImage(image, 0, 0, w, h, null);
      g.dispose();
      image = scaled;
    }

    @Override
    public void writeDitheredPng(OutputStream outputStream) throws IOException {
      BufferedImage mono = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_BYTE_BINARY);
      byte[] bits = getDitheredBits();
      int rowBytes = (getWidth() + 7) / 8;
      for (int y = 0; y < getHeight(); y++) {
        for (int x = 0; x < getWidth(); x++) {
          boolean black = (bits[y * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0;
          mono.setRGB(x, y, black ? 0xFF000000 : 0xFFFFFFFF);
        }
      }
      ImageIO.write(mono, "png", outputStream);
    }

    @Override
    public int getWidth() {
      return image.getWidth();
    }

    @Override
    public int getHeight() {
      return image.getHeight();
    }

    /** Transparent pixels count as white. */
    @Override
    public byte[] getDitheredBits() {
      int rowBytes = (getWidth() + 7) / 8;
      byte[] bits = new byte[rowBytes * getHeight()];
      for (int y = 0; y < getHeight(); y++) {
        for (int x = 0; x < getWidth(); x++) {
          int argb = image.getRGB(x, y);
          int luminance = (((argb >> 16) & 0xFF) * 299 + ((argb >> 8) & 0xFF) * 587 + (argb & 0xFF) * 114) / 1000;
          if ((argb >>> 24) >= 128 && luminance < 128) {
            bits[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
          }
        }
      }
      return bits;
    }
  }
}
